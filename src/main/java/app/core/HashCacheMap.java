/*
 * SafeIterableMap with a HashMap index from key to entry for findEntry. remove keeps that index in
 * step with the base map.
 */
package app.core;

import java.util.HashMap;

public final class HashCacheMap extends SafeIterableMap {

    public final HashMap entries = new HashMap();

    @Override
    public final LinkedMapEntry findEntry(Object obj) {
        return (LinkedMapEntry) this.entries.get(obj);
    }

    @Override
    public final Object remove(Object obj) {
        Object remove = super.remove(obj);
        this.entries.remove(obj);
        return remove;
    }
}
