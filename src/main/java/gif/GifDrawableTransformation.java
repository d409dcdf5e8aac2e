/*
 * Applies a bitmap Transformation to a GIF by transforming its first frame and handing the
 * transformation to the drawable for the remaining frames. Equality, hashCode and the disk cache
 * key all delegate to the wrapped transformation, so two wrappers of equal transformations share
 * cache entries.
 */
package gif;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public class GifDrawableTransformation implements Transformation<GifDrawable> {
    public final Transformation<Bitmap> transformation;

    public GifDrawableTransformation(Transformation<Bitmap> transformation) {
        // Throws at construction when the transformation is null.
        this.transformation = Preconditions.checkNotNull(transformation);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        transformation.updateDiskCacheKey(messageDigest);
    }

    @NonNull
    @Override
    public Resource<GifDrawable> transform(@NonNull Context context, @NonNull Resource<GifDrawable> resource, int outWidth, int outHeight) {
        GifDrawable drawable = resource.get();
        // The pool lets the temporary first-frame resource return its bitmap when it is recycled.
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();

        Bitmap firstFrame = drawable.getFirstFrame();
        Resource<Bitmap> bitmapResource = new BitmapResource(firstFrame, bitmapPool);
        Resource<Bitmap> transformed = transformation.transform(context, bitmapResource, outWidth, outHeight);
        // When the transformation returns a new resource, the wrapper around the original first
        // frame is recycled into the pool; when it returns the same one, that bitmap is the result
        // and must be kept.
        if (!bitmapResource.equals(transformed)) {
            bitmapResource.recycle();
        }
        Bitmap newBitmap = transformed.get();
        // The drawable keeps the transformation for later frames along with the transformed first
        // frame, so the same resource is returned, changed in place.
        drawable.setFrameTransformation(transformation, newBitmap);
        return resource;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GifDrawableTransformation) {
            GifDrawableTransformation other = (GifDrawableTransformation) o;
            return transformation.equals(other.transformation);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return transformation.hashCode();
    }
}
