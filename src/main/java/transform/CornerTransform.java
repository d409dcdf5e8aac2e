/*
 * Turns a loaded bitmap into one shaped like a drawable. The image is centre-cropped to the
 * requested size, the drawable is painted into a new bitmap of that size, and the crop is drawn
 * over it with SRC_IN so only the drawable's opaque pixels show the image. The mask resource is
 * the only setting. equals, hashCode and updateDiskCacheKey all derive from it and the fixed ID,
 * so Glide reuses cached results for the same mask and keeps different masks apart.
 */
package transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.target.Target;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that crops an image to the target size and clips it to the shape of a
 * drawable (the chat bubble outlines): the drawable is drawn at that size and the image is kept
 * only where the drawable is not transparent.
 */
public class CornerTransform implements Transformation<Bitmap> {
    /**
     * Part of the disk cache key, so changing it makes earlier cached results unreachable.
     */
    private static final String ID = "transform.CornerTransform";

    @DrawableRes
    private final int maskRes;

    public CornerTransform(@DrawableRes int maskRes) {
        this.maskRes = maskRes;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        BitmapPool pool = Glide.get(context).getBitmapPool();
        Bitmap source = resource.get();
        // SIZE_ORIGINAL asks for the image's own size, so the source's dimensions are used
        // instead.
        int width = outWidth == Target.SIZE_ORIGINAL ? source.getWidth() : outWidth;
        int height = outHeight == Target.SIZE_ORIGINAL ? source.getHeight() : outHeight;
        // Scales and crops the source to fill width by height. When the source already has that
        // size, the source itself comes back, which the check further down relies on.
        Bitmap cropped = TransformationUtils.centerCrop(pool, source, width, height);

        // Taken from Glide's pool to avoid a new allocation; ARGB_8888 keeps the mask's alpha.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // A pooled bitmap may have been marked opaque by earlier use. Without this, the area
        // outside the mask would not be treated as transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Drawable mask = ContextCompat.getDrawable(context, maskRes);
        // The mask is stretched over the whole output, so the outline scales with the image
        // instead of keeping its intrinsic size.
        mask.setBounds(0, 0, width, height);
        mask.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_IN keeps each image pixel only where the mask drew and takes the mask's alpha there.
        // The rest stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        // Detaches the result from the canvas before it is handed to Glide.
        canvas.setBitmap(null);
        // The intermediate crop goes back to the pool for reuse, but never the source, which the
        // incoming resource still owns.
        if (cropped != source) {
            pool.put(cropped);
        }
        // Wraps the result so Glide returns it to the same pool once it is no longer used.
        return BitmapResource.obtain(result, pool);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform && ((CornerTransform) o).maskRes == maskRes;
    }

    @Override
    public int hashCode() {
        // Equal masks always give equal hashes, as equals requires.
        return ID.hashCode() + maskRes * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The mask id is appended to ID as decimal digits, so each mask gets its own disk cache
        // entry for the same source.
        messageDigest.update((ID + maskRes).getBytes(Charset.forName("UTF-8")));
    }
}
