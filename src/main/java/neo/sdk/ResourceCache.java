/*
 * Keeps one ObserverMapLiveData per key and creates it on the first request. The check and the
 * insert run under the instance lock, so concurrent getOrCreate calls with the same key receive
 * the same object.
 */
package neo.sdk;

import java.util.HashMap;

public final class ResourceCache {

    public final HashMap cache = new HashMap();

    public final ObserverMapLiveData getOrCreate(String key) {
        synchronized (this) {
            if (!this.cache.containsKey(key)) {
                ObserverMapLiveData newEntry = new ObserverMapLiveData();
                cache.put(key, newEntry);
            }

            return (ObserverMapLiveData) cache.get(key);
        }
    }
}
