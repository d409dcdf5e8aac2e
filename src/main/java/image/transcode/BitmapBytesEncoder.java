/*
 * Glide transcoder that compresses a decoded Bitmap into an in-memory byte array using a
 * configured format and quality. The no-argument constructor uses JPEG at quality 100.
 */
package image.transcode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fetch.ByteArrayResource;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap}
 * into byte arrays using {@link Bitmap.CompressFormat} and the quality parameter.
 */
public class BitmapBytesEncoder implements ResourceTranscoder<Bitmap, byte[]> {

    public final Bitmap.CompressFormat compressFormat;
    /**
     * Passed straight to Bitmap.compress, which expects 0 to 100 and ignores it for lossless
     * formats such as PNG.
     */
    public final int quality;

    public BitmapBytesEncoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapBytesEncoder(@NonNull Bitmap.CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        this.quality = quality;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Bitmap> input, @NonNull Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Bitmap bitmap = input.get();

        bitmap.compress(compressFormat, quality, os);
        // Recycled only after compress has written into the stream; neither the input resource nor
        // its bitmap should be used once this returns.
        input.recycle();
        return new ByteArrayResource(os.toByteArray());
    }
}
