/*
 * Keeps an ordered list of transcoders keyed by source and target class, and answers lookups
 * against it. getTranscoder returns Glide's unit transcoder when no conversion is needed.
 * Otherwise it returns the first registered entry that matches. getTranscodeTypes lists the
 * distinct target classes that matching entries produce. All three methods synchronize on the
 * registry, so registration and lookups may come from different threads.
 */
package image.transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

/**
 * Contains all registered {@link ResourceTranscoder}s.
 */
public class TranscoderRegistry {
    public final List<TranscoderEntry<?, ?>> transcoders = new ArrayList<>();

    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(
            @NonNull Class<Z> decodedClass,
            @NonNull Class<R> transcodedClass) {

        /**
         * 不需要做转换了，直接进行返回操作
         */
        if (transcodedClass.isAssignableFrom(decodedClass)) {
            // Example: asking for Bitmap to Object returns the unit transcoder, because Object is
            // assignable from Bitmap.
            return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
        }
        // The first match wins, so an entry registered earlier takes priority over later entries
        // that also match.
        for (TranscoderEntry<?, ?> entry : transcoders) {
            if (entry.matches(decodedClass, transcodedClass)) {
                return (ResourceTranscoder<Z, R>) entry.transcoder;
            }
        }

        // Throws rather than returning null when nothing matches, so callers see the failure
        // immediately.
        throw new IllegalArgumentException("No transcoder registered to transcode from "
                + decodedClass + " to " + transcodedClass);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized <Z, R> List<Class<R>> getTranscodeTypes(@NonNull Class<Z> dataClass,
            @NonNull Class<R> resourceClass) {
        List<Class<R>> result = new ArrayList<>();
        // When no conversion is needed, only resourceClass is returned and registered entries are
        // not consulted.
        if (resourceClass.isAssignableFrom(dataClass)) {
            result.add(resourceClass);
            return result;
        }
        for (TranscoderEntry<?, ?> entry : transcoders) {
            // The contains check keeps each target class once, even when several entries produce
            // it.
            if (entry.matches(dataClass, resourceClass) && !result.contains(
                    entry.transcodedClass)) {
                result.add((Class<R>) entry.transcodedClass);
            }
        }
        return result;
    }

    public synchronized <Z, R> void register(
            @NonNull Class<Z> decodedClass,
            @NonNull Class<R> transcodedClass,
            @NonNull ResourceTranscoder<Z, R> transcoder) {
        // Appends without checking for duplicates; an earlier matching entry keeps priority.
        transcoders.add(new TranscoderEntry<>(decodedClass, transcodedClass, transcoder));
    }

    public static final class TranscoderEntry<Z, R> {

        public final Class<Z> fromClass;
        public final Class<R> transcodedClass;
        public final ResourceTranscoder<Z, R> transcoder;

        public TranscoderEntry(
                @NonNull Class<Z> fromClass,
                @NonNull Class<R> transcodedClass,
                @NonNull ResourceTranscoder<Z, R> transcoder) {
            this.fromClass = fromClass;
            this.transcodedClass = transcodedClass;
            this.transcoder = transcoder;
        }

        /**
         * The entry's source must equal or be a supertype of the requested source, and the
         * requested target must equal or be a supertype of the entry's target. For example, an
         * entry Drawable to byte[] matches a request BitmapDrawable to byte[].
         */
        public boolean matches(@NonNull Class<?> fromClass, @NonNull Class<?> toClass) {
            return this.fromClass.isAssignableFrom(fromClass)
                    && toClass.isAssignableFrom(transcodedClass);
        }
    }
}
