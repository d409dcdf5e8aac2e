/*
 * Provides Glide decoders for Android 9 (API 28) and later that accept only data whose header the
 * registered parsers report as ANIMATED_WEBP. The two factory methods wrap one shared instance in
 * a ByteBuffer decoder or an InputStream decoder. In each, handles() checks the header, and
 * decode() builds an ImageDecoder source and calls decodeAnimated, which returns the drawable
 * wrapped in AnimatedWebpResource.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.util.Util;
import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;

@RequiresApi(28)
public final class AnimatedWebpDecoder {
    public final List<ImageHeaderParser> parsers;
    /**
     * Used only by the stream header check, when it reads bytes through the parsers.
     */
    public final ArrayPool byteArrayPool;

    public AnimatedWebpDecoder(List<ImageHeaderParser> parsers, ArrayPool byteArrayPool) {
        this.parsers = parsers;
        this.byteArrayPool = byteArrayPool;
    }

    public static ResourceDecoder<ByteBuffer, Drawable> newByteBufferDecoder(
            List<ImageHeaderParser> parsers, ArrayPool byteArrayPool) {
        return new ByteBufferDecoder(new AnimatedWebpDecoder(parsers, byteArrayPool));
    }

    public static ResourceDecoder<InputStream, Drawable> newStreamDecoder(
            List<ImageHeaderParser> parsers, ArrayPool byteArrayPool) {
        return new StreamDecoder(new AnimatedWebpDecoder(parsers, byteArrayPool));
    }

    public Resource<Drawable> decodeAnimated(
            @NonNull ImageDecoder.Source source, int width, int height, @NonNull Options options)
            throws IOException {
        // DefaultOnHeaderDecodedListener applies the requested width, height and Glide options to
        // ImageDecoder once the header is read.
        Drawable drawable = ImageDecoder.decodeDrawable(source, new DefaultOnHeaderDecodedListener(width, height, options));
        if (drawable instanceof AnimatedImageDrawable) {
            return new AnimatedWebpResource((AnimatedImageDrawable) drawable);
        } else {
            // A decode that yields any other drawable type, such as a single still frame, is
            // reported as an IOException rather than returned.
            throw new IOException(
                    "Received unexpected drawable type for animated webp, failing: " + drawable);
        }
    }

    public boolean isAnimatedWebpStream(InputStream is) throws IOException {
        return isAnimatedWebpType(ImageHeaderParserUtils.getType(parsers, is, byteArrayPool));
    }

    public boolean isAnimatedWebpBuffer(ByteBuffer byteBuffer) throws IOException {
        return isAnimatedWebpType(ImageHeaderParserUtils.getType(parsers, byteBuffer));
    }

    public final boolean isAnimatedWebpType(ImageHeaderParser.ImageType imageType) {
        return imageType == ImageHeaderParser.ImageType.ANIMATED_WEBP;
    }

    public static final class ByteBufferDecoder implements ResourceDecoder<ByteBuffer, Drawable> {
        public final AnimatedWebpDecoder decoder;

        public ByteBufferDecoder(AnimatedWebpDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public Resource<Drawable> decode(
                @NonNull ByteBuffer source, int width, int height, @NonNull Options options)
                throws IOException {
            // ImageDecoder reads the buffer directly, so no copy is made on this path.
            ImageDecoder.Source byteBufferSource = ImageDecoder.createSource(source);
            return decoder.decodeAnimated(byteBufferSource, width, height, options);
        }

        @Override
        public boolean handles(@NonNull ByteBuffer source, @NonNull Options options)
                throws IOException {
            return decoder.isAnimatedWebpBuffer(source);
        }
    }

    public static final class StreamDecoder implements ResourceDecoder<InputStream, Drawable> {
        public final AnimatedWebpDecoder decoder;

        public StreamDecoder(AnimatedWebpDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public Resource<Drawable> decode(
                @NonNull InputStream source, int width, int height, @NonNull Options options)
                throws IOException {
            // The whole stream is first read into a ByteBuffer, because the source is created from
            // a buffer; large animations are held fully in memory.
            ImageDecoder.Source byteBufferSource = ImageDecoder.createSource(ByteBufferUtil.fromStream(source));
            return decoder.decodeAnimated(byteBufferSource, width, height, options);
        }

        @Override
        public boolean handles(@NonNull InputStream source, @NonNull Options options)
                throws IOException {
            return decoder.isAnimatedWebpStream(source);
        }
    }

    public static final class AnimatedWebpResource implements Resource<Drawable> {
        public final AnimatedImageDrawable drawable;

        public AnimatedWebpResource(AnimatedImageDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public int getSize() {
            // The estimate is two full ARGB_8888 frames; for example, 100 by 100 gives 100 * 100 *
            // 4 * 2 = 80000 bytes.
            return drawable.getIntrinsicWidth()
                    * drawable.getIntrinsicHeight()
                    * Util.getBytesPerPixel(Bitmap.Config.ARGB_8888)
                    * 2;
        }

        @Override
        @NonNull
        public Class<Drawable> getResourceClass() {
            return Drawable.class;
        }

        @Override
        @NonNull
        public AnimatedImageDrawable get() {
            return drawable;
        }

        @Override
        public void recycle() {
            // Recycling stops playback and detaches callbacks so that views using it stop being
            // invalidated; the drawable itself is not released here.
            drawable.stop();
            drawable.clearAnimationCallbacks();
        }
    }
}
