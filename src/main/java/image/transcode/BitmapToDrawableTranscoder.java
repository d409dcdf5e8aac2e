package image.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bitmap.BitmapDrawableResource;

import util.Transformations;

import load.Options;

import engine.Resource;

/**
 * A transcoder that converts {@link Bitmap}s into {@link android.graphics.drawable.BitmapDrawable}s.
 */
public class BitmapToDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    public final Resources resources;

    /**
     * Resources is checked for null here, so a missing value fails at construction rather than at
     * the first transcode.
     */
    public BitmapToDrawableTranscoder(@NonNull Resources resources) {
        this.resources = Transformations.checkNotNull(resources);
    }

    @Nullable
    @Override
    public Resource<BitmapDrawable> transcode(@NonNull Resource<Bitmap> toTranscode,
            @NonNull Options options) {
        // The bitmap resource is passed on as is and wrapped together with these resources.
        return BitmapDrawableResource.obtain(resources, toTranscode);
    }
}
