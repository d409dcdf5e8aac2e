/*
 * Turns a Drawable resource into bytes by dispatching on its runtime type. A BitmapDrawable goes
 * to the bitmap encoder through a pool-backed BitmapResource, and a GifDrawable goes to the gif
 * encoder. Any other Drawable yields null.
 */
package image.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * A transcoder that converts {@link Drawable}s into byte arrays using the given bitmap and
 * gif transcoders.
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    public final BitmapPool bitmapPool;
    public final ResourceTranscoder<Bitmap, byte[]> bitmapEncoder;
    public final ResourceTranscoder<GifDrawable, byte[]> gifEncoder;

    public DrawableBytesTranscoder(@NonNull BitmapPool bitmapPool,
            @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapEncoder,
            @NonNull ResourceTranscoder<GifDrawable, byte[]> gifEncoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapEncoder = bitmapEncoder;
        this.gifEncoder = gifEncoder;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode,
            @NonNull Options options) {
        final Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Wraps the drawable's bitmap in a new BitmapResource tied to bitmapPool, so the
            // bitmap encoder acts on this wrapper and not on toTranscode. BitmapBytesEncoder, for
            // instance, recycles the wrapper and hands the bitmap to the pool.
            return bitmapEncoder.transcode(BitmapResource.obtain(bitmap, bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            return gifEncoder.transcode(asGifResource(toTranscode), options);
        } else {
            // Other drawable types, e.g. a ColorDrawable, produce no bytes; callers must handle
            // the null.
            return null;
        }
    }

    @NonNull
    public static Resource<GifDrawable> asGifResource(@NonNull Resource<Drawable> toTranscode) {
        // Unchecked cast through the raw type; no conversion happens, so it is only correct after
        // the GifDrawable instanceof check in transcode.
        return (Resource<GifDrawable>) (Resource) toTranscode;
    }
}
