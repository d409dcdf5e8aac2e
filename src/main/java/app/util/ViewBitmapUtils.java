/*
 * Snapshots views into ARGB_8888 bitmaps by drawing them onto a Canvas and can scale the snapshot.
 * blurView runs a scaled snapshot through RenderScript's intrinsic blur to produce a frosted-glass
 * BitmapDrawable. measureView reports a view's unconstrained measured size.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

public class ViewBitmapUtils {
    /**
     * 可以把任意的view截图,屏幕快照
     */
    public static Bitmap captureView(View v) {
        // Uses the view's current laid-out size. A view not yet laid out has zero width or height,
        // and createBitmap rejects that with IllegalArgumentException.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        v.draw(canvas);
        return b;
    }

    /**
     * 可以把任意的view截图,屏幕快照
     * @param scale 缩放比例
     */
    public static Bitmap captureViewScaled(View v, float scale) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        v.draw(canvas);
        // A 1080x1920 view at scale 0.25 becomes 270x480, and the full-size bitmap is recycled.
        // The casts truncate, so a scale small enough to give 0 makes createScaledBitmap throw.
        if (scale != 1) {
            int targetWidth = (int) (v.getWidth() * scale);
            int targetHeight = (int) (v.getHeight() * scale);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, targetWidth, targetHeight, true);
            b.recycle();
            return scaledBitmap;
        }
        return b;
    }


    /**
     * 获取毛玻璃效果 View
     * @param scaleRatio 缩放比例
     * @param radius 虚化程度
     */
    public static BitmapDrawable blurView(View v,float scaleRatio, float radius){
        // Downscaling first shrinks the number of pixels the blur has to process.
        Bitmap bitmap = captureViewScaled(v, scaleRatio);

        RenderScript rs = RenderScript.create(v.getContext());
        Allocation allIn, allOut;
        allIn = Allocation.createFromBitmap(rs, bitmap,
                Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);

        allOut = Allocation.createTyped(rs, allIn.getType());

        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        intrinsicBlur.setInput(allIn);
        // ScriptIntrinsicBlur accepts radii greater than 0 and up to 25; other values throw
        // RSIllegalArgumentException.
        intrinsicBlur.setRadius(radius); // Set the radius value
        intrinsicBlur.forEach(allOut);

        // The blurred output overwrites the scaled snapshot, which the returned drawable wraps
        // after the RenderScript context is destroyed.
        allOut.copyTo(bitmap);
        rs.destroy();


        return new BitmapDrawable(v.getResources(), bitmap);
    }

    /**
     * 获取view截屏
     */
    public static BitmapDrawable viewToDrawable(View v) {
        return new BitmapDrawable(v.getResources(), captureView(v));
    }


    public static int[] measureView(View v) {
        int[] size = new int[2];
        // Both specs are UNSPECIFIED, so the result is the view's desired size with no parent
        // limits. The call also overwrites the view's stored measured dimensions.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        size[0] = v.getMeasuredWidth();
        size[1] = v.getMeasuredHeight();

        return size;
    }
}
