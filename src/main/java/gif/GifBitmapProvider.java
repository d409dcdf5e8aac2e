/*
 * Supplies bitmaps and int and byte arrays to Glide's GIF decoder and takes them back on release.
 * Bitmaps always come from and return to the BitmapPool. Arrays use the ArrayPool when one was
 * given; without one, arrays are newly allocated and released arrays are simply dropped.
 */
package gif;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class GifBitmapProvider implements GifDecoder.BitmapProvider {

    public final BitmapPool bitmapPool;
    @Nullable
    public final ArrayPool arrayPool;


    public GifBitmapProvider(BitmapPool bitmapPool, @Nullable ArrayPool arrayPool) {
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
    }

    @NonNull
    @Override
    public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
        // getDirty may return a bitmap still holding old pixels, so the decoder must overwrite
        // every pixel it uses.
        return bitmapPool.getDirty(width, height, config);
    }

    @NonNull
    @Override
    public int[] obtainIntArray(int size) {
        if (arrayPool == null) {
            return new int[size];
        } else {
            return arrayPool.get(size, int[].class);
        }
    }

    @Override
    public void release(@NonNull Bitmap bitmap) {
        bitmapPool.put(bitmap);
    }

    @Override
    public void release(@NonNull byte[] bytes) {
        // Without a pool there is nowhere to return the array to, so it is left for garbage
        // collection.
        if (arrayPool == null) {
            return;
        }
        arrayPool.put(bytes);
    }

    @NonNull
    @Override
    public byte[] obtainByteArray(int size) {
        if (arrayPool == null) {
            return new byte[size];
        } else {
            return arrayPool.get(size, byte[].class);
        }
    }

    @Override
    public void release(@NonNull int[] ints) {
        if (arrayPool == null) {
            return;
        }
        arrayPool.put(ints);
    }
}
