/*
 * Glide transcoder that wraps a Bitmap resource as a BitmapDrawable resource built with the given
 * Resources.
 */
package image.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * A transcoder that converts {@link Bitmap}s into {@link android.graphics.drawable.BitmapDrawable}s.
 */
public class BitmapToDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    public final Resources resources;

    public BitmapToDrawableTranscoder(@NonNull Resources resources) {
        // Rejects a null Resources at construction rather than when a drawable is first built.
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Nullable
    @Override
    public Resource<BitmapDrawable> transcode(@NonNull Resource<Bitmap> toTranscode,
            @NonNull Options options) {
        // Wraps toTranscode instead of copying its bitmap, so the returned resource shares that
        // bitmap.
        return LazyBitmapDrawableResource.obtain(resources, toTranscode);
    }
}
