/*
 * Glide transcoder that returns the raw data held in a GifDrawable's buffer as bytes, without
 * re-encoding any frames.
 */
package image.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fetch.ByteArrayResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.nio.ByteBuffer;

import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * An {@link ResourceTranscoder} that converts {@link GifDrawable}s into byte arrays
 */
public class GifBytesEncoder implements ResourceTranscoder<GifDrawable, byte[]> {

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> input, @NonNull Options options) {
        GifDrawable gifData = input.get();
        ByteBuffer byteBuffer = gifData.getBuffer();
        // ByteBufferUtil.toBytes turns the buffer into a byte array; this method does not recycle
        // input.
        return new ByteArrayResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
