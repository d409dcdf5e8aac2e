/*
 * Groups Glide ResourceDecoders into named buckets and answers which decoders or resource classes
 * can turn a given data class into a given resource class. The keys list sets bucket priority:
 * lookups walk the buckets in that order and walk each bucket's entries in registration order.
 * getEntries appends an unseen bucket to the end of keys, register adds entries through it, and
 * reorder moves named buckets to the front. Every method is synchronized on the registry.
 */
package app.registry;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecoderRegistry {

    public final List<String> keys = new ArrayList<>();
    public final Map<String, List<Entry<?, ?>>> entries = new HashMap<>();

    public synchronized <T, R> void register(
            @NonNull String bucket,
            @NonNull ResourceDecoder<T, R> decoder,
            @NonNull Class<T> dataClass,
            @NonNull Class<R> resourceClass) {
        getEntries(bucket).add(new Entry<>(dataClass, resourceClass, decoder));
    }

    @NonNull
    public synchronized <T, R> List<ResourceDecoder<T, R>> getDecoders(@NonNull Class<T> dataClass,
                                                                       @NonNull Class<R> resourceClass) {
        List<ResourceDecoder<T, R>> result = new ArrayList<>();
        for (String key : keys) {
            List<Entry<?, ?>> entries = this.entries.get(key);
            if (entries == null) {
                continue;
            }
            for (Entry<?, ?> entry : entries) {
                // Entries match by supertype. An entry for InputStream to Bitmap matches a request
                // for FileInputStream to Object, because InputStream accepts FileInputStream and
                // Object accepts Bitmap.
                if (entry.handles(dataClass, resourceClass)) {
                    result.add((ResourceDecoder<T, R>) entry.decoder);
                }
            }
        }
        return result;
    }

    /**
     * Returns the live list stored in the map, so anything added to it is registered at once. A
     * bucket seen for the first time gets the lowest priority.
     */
    @NonNull
    public final synchronized List<Entry<?, ?>> getEntries(@NonNull String bucket) {
        if (!keys.contains(bucket)) {
            keys.add(bucket);
        }
        List<Entry<?, ?>> entries = this.entries.get(bucket);
        if (entries == null) {
            entries = new ArrayList<>();
            this.entries.put(bucket, entries);
        }
        return entries;
    }

    @NonNull
    public synchronized <T, R> List<Class<R>> getResourceClasses(@NonNull Class<T> dataClass,
                                                                 @NonNull Class<R> resourceClass) {
        List<Class<R>> result = new ArrayList<>();
        for (String key : keys) {
            List<Entry<?, ?>> entries = this.entries.get(key);
            if (entries == null) {
                continue;
            }
            for (Entry<?, ?> entry : entries) {
                // A resource class that comes from several entries or buckets is added once, at
                // the position of its first match.
                if (entry.handles(dataClass, resourceClass)
                        && !result.contains((Class<R>) entry.resourceClass)) {
                    result.add((Class<R>) entry.resourceClass);
                }

            }
        }
        return result;
    }

    /**
     * Example: keys [a, b, c] with the priority list [c, x] become [c, x, a, b]. Bucket x has no
     * entries yet, so lookups skip it through the null check.
     */
    public synchronized void reorder(@NonNull List<String> bucketPriorityList) {
        List<String> previousKeys = new ArrayList<>(keys);
        keys.clear();
        for (String bucket : bucketPriorityList) {
            keys.add(bucket);
        }
        for (String previousKey : previousKeys) {
            if (!bucketPriorityList.contains(previousKey)) {
                keys.add(previousKey);
            }
        }
    }

    public static class Entry<T, R> {
        public final Class<T> dataClass;
        public final Class<R> resourceClass;
        public final ResourceDecoder<T, R> decoder;

        public Entry(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass,
                     ResourceDecoder<T, R> decoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.decoder = decoder;
        }

        public boolean handles(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
            return this.dataClass.isAssignableFrom(dataClass)
                    && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }
}
