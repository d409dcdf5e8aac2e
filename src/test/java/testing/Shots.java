/*
 * Saves PNG pictures of an activity window, with its latest showing dialog on top, or of a single
 * view. Both paths paint white first, draw the view tree onto an ARGB_8888 bitmap the size of the
 * view, and hand it to write(), which creates missing folders.
 */
package testing;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.robolectric.shadows.ShadowDialog;

/** Pictures of what the app shows, for a person to look at (needs @GraphicsMode(NATIVE)). */
public final class Shots {
    private Shots() {
    }

    /** The activity's window with any dialog it shows drawn over it, centred. */
    public static void save(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so the activity must already be laid out;
        // Bitmap.createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // Dims the screen behind the dialog with black at alpha 160 of 255.
            canvas.drawColor(Color.argb(160, 0, 0, 0));
            canvas.save();
            // Centres the dialog; a 1080 wide window and an 800 wide dialog give an x offset of
            // 140.
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        write(bitmap, png);
    }

    /** One view as laid out, on white. */
    public static void save(View view, File png) throws Exception {
        // Sizes are clamped to at least 1, so a view that was never laid out gives a 1x1 picture
        // rather than an error.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        write(bitmap, png);
    }

    private static void write(Bitmap bitmap, File png) throws Exception {
        // The path is made absolute first, so a bare file name still has a parent folder to
        // create.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
