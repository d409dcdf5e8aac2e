/*
 * Caches the list of resource classes already found for each data, resource and transcode class
 * triple. Lookups reuse one MultiClassKey held in lastKey, so no key is allocated per call. Stores
 * always build a fresh key, because the reused key is mutated by later lookups and would corrupt
 * the map if it were stored.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.util.MultiClassKey;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class LoadPathCache {

    public final AtomicReference<MultiClassKey> lastKey = new AtomicReference<>();
    public final ArrayMap<MultiClassKey, List<Class<?>>> cache = new ArrayMap<>();

    @Nullable
    public List<Class<?>> getCachedClasses(@NonNull Class<?> dataClass,
                                           @NonNull Class<?> resourceClass,
                                           @NonNull Class<?> transcodeClass) {
        // getAndSet(null) takes the spare key, so two concurrent callers never mutate the same
        // instance. A caller that finds the key already taken allocates its own.
        MultiClassKey key = lastKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
        } else {
            key.set(dataClass, resourceClass, transcodeClass);
        }

        final List<Class<?>> cached;
        synchronized (cache) {
            cached = cache.get(key);
        }
        lastKey.set(key);
        return cached;
    }

    public void putCachedClasses(@NonNull Class<?> dataClass,
                                 @NonNull Class<?> resourceClass,
                                 @NonNull Class<?> transcodeClass,
                                 @NonNull List<Class<?>> registeredResourceClasses) {
        synchronized (cache) {
            cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass),
                    registeredResourceClasses);
        }
    }
}
