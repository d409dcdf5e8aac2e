/*
 * Decodes a GIF from an InputStream by reading the whole stream into memory and passing a
 * ByteBuffer to the wrapped ByteBuffer decoder. handles accepts the stream only when animation is
 * enabled in the options and the header parsers report a GIF.
 */
package gif;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import com.bumptech.glide.load.resource.gif.GifOptions;

public class StreamGifDecoder implements ResourceDecoder<InputStream, GifDrawable> {

    public final List<ImageHeaderParser> parsers;
    public final ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder;
    public final ArrayPool arrayPool;

    public StreamGifDecoder(List<ImageHeaderParser> parsers, ResourceDecoder<ByteBuffer, GifDrawable> wrapped, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.gifDecoder = wrapped;
        this.arrayPool = arrayPool;
    }

    /**
     * Reads in 16384-byte chunks until end of stream; for example, a 40000-byte stream read in
     * full chunks arrives as 16384, 16384 and 7232 bytes. Returns null on IOException and leaves
     * the stream open.
     */
    public static byte[] toByteArray(InputStream is) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(16384);
        try {
            byte[] buffer = new byte[16384];
            int read;
            while ((read = is.read(buffer)) != -1)
                bos.write(buffer, 0, read);
            bos.flush();
        } catch (IOException e) {
            Log.isLoggable("StreamGifDecoder", Log.WARN);
            return null;
        }
        return bos.toByteArray();
    }

    @Override
    public Resource<GifDrawable> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        byte[] data = toByteArray(source);
        // A failed read becomes a null resource rather than an exception.
        if (data == null) {
            return null;
        }
        // Wrapping shares the array without copying it, so the wrapped decoder sees every byte
        // read.
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        return gifDecoder.decode(byteBuffer, width, height, options);
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        // The options check runs first, so no header is read when animation is disabled.
        return !options.get(GifOptions.DISABLE_ANIMATION)
                && ImageHeaderParserUtils.getType(parsers, source, arrayPool) == ImageHeaderParser.ImageType.GIF;
    }
}
