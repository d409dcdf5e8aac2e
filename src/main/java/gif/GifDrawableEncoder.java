/*
 * Glide ResourceEncoder that stores a GIF in the disk cache as its original encoded bytes and
 * reports whether the write succeeded.
 */
package gif;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.File;
import java.io.IOException;

/**
 * Writes a GifDrawable to the disk cache by copying the bytes from drawable.getBuffer() straight to the
 * file.
 */
public class GifDrawableEncoder implements ResourceEncoder<GifDrawable> {

    @NonNull
    @Override
    public EncodeStrategy getEncodeStrategy(@NonNull Options options) {
        // SOURCE tells Glide to cache the unmodified source data, which matches writing the
        // drawable's raw buffer.
        return EncodeStrategy.SOURCE;
    }


    @Override
    public boolean encode(@NonNull Resource<GifDrawable> data, @NonNull File file, @NonNull Options options) {
        GifDrawable drawable = data.get();
        // Stays false when toFile throws IOException, so the caller treats the cache write as
        // failed.
        boolean success = false;
        try {
            ByteBufferUtil.toFile(drawable.getBuffer(), file);
            success = true;
        } catch (IOException e) {
            Log.isLoggable("GifEncoder", Log.WARN);
        }
        return success;
    }
}
