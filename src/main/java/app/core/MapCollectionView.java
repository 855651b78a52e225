/*
 * Each operation switches on kind. The CompactMap views forward to the map returned by
 * delegateOrNull when it is non-null, and otherwise work directly on the map's own arrays. The
 * ArrayMap kind relies on AbstractSet plus an ArrayMap entry iterator. Removals and clears through
 * the view change the backing map.
 */
package app.core;

import androidx.collection.ArrayMap;
import java.util.Objects;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Live set view over a map: kind 0 is the CompactMap entry set, kind 1 its key set, and any other
 * kind the entries of an ArrayMap.
 */
public final class MapCollectionView extends AbstractSet {
    /**
     * Set once at construction. It decides how the backing map is cast, so a map of the wrong type
     * throws a ClassCastException on first use.
     */
    public final int kind;
    public final Map backingMap;

    public MapCollectionView(Map map, int kind) {
        this.kind = kind;
        this.backingMap = map;
    }

    @Override
    public void clear() {
        switch (this.kind) {
            // Both CompactMap views clear the whole map. The ArrayMap kind clears through
            // AbstractSet, which removes items via the iterator.
            case 0 -> ((CompactMap) this.backingMap).clear();
            case 1 -> ((CompactMap) this.backingMap).clear();
            default -> super.clear();
        }
    }

    @Override
    public boolean contains(Object obj) {
        boolean found = false;
        switch (this.kind) {
            case 0:
                CompactMap compactMap = (CompactMap) this.backingMap;
                // When a delegate map exists, its entry set answers the question directly.
                Map delegate = compactMap.delegateOrNull();
                if (delegate != null) {
                    found = delegate.entrySet().contains(obj);
                } else {
                    // Without a delegate, the object must be a Map.Entry whose key is present and
                    // whose value equals the stored value. For example, for a map holding k=1, the
                    // entry k=2 is not contained.
                    if (obj instanceof Map.Entry) {
                        Map.Entry entry = (Map.Entry) obj;
                        int index = compactMap.indexOf(entry.getKey());
                        if (index != -1 && CompatUtils.objectsEqual(compactMap.valueArray()[index], entry.getValue())) {
                            found = true;
                        }
                    }
        
                }
                return found;
            case 1:
                return ((CompactMap) this.backingMap).containsKey(obj);
            default:
                return super.contains(obj);
        }
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                CompactMap entryMap = (CompactMap) this.backingMap;
                Map entryDelegate = entryMap.delegateOrNull();
                // Without a delegate, both views iterate the map's arrays through
                // CompactMapIterator, with a different mode for each view.
                return entryDelegate != null ? entryDelegate.entrySet().iterator() : new CompactMapIterator(entryMap, 1);
            case 1:
                CompactMap keyMap = (CompactMap) this.backingMap;
                Map keyDelegate = keyMap.delegateOrNull();
                return keyDelegate != null ? keyDelegate.keySet().iterator() : new CompactMapIterator(keyMap, 0);
            default:
                return new MapEntryIterator((ArrayMap) this.backingMap);
        }
    }

    @Override
    public boolean remove(Object obj) {
        boolean removed = false;
        switch (this.kind) {
            case 0:
                CompactMap compactMap = (CompactMap) this.backingMap;
                Map delegate = compactMap.delegateOrNull();
                if (delegate != null) {
                    removed = delegate.entrySet().remove(obj);
                } else if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    if (!compactMap.needsAllocArrays()) {
                        int mask = compactMap.hashTableMask();
                        Object key = entry.getKey();
                        Object value = entry.getValue();
                        Object table = compactMap.table;
                        Objects.requireNonNull(table);
                        // A match requires both the key and the value. When removeEntry finds one
                        // (index not -1), moveLastEntry(index, mask) is applied, count drops by
                        // one and modCount grows by 32.
                        int index = ObjectUtils.removeEntry(key, value, mask, table, compactMap.entryArray(), compactMap.keyArray(), compactMap.valueArray());
                        if (index != -1) {
                            compactMap.moveLastEntry(index, mask);
                            compactMap.count--;
                            compactMap.modCount = compactMap.modCount + 32;
                            removed = true;
                        }
                    }
                }
                return removed;
            case 1:
                CompactMap keyMap = (CompactMap) this.backingMap;
                Map keyDelegate = keyMap.delegateOrNull();
                if (keyDelegate != null) {
                    return keyDelegate.keySet().remove(obj);
                }
                // removeKey reports a missing key with the NOT_FOUND marker. Any other return,
                // including a null value, counts as a removal.
                return keyMap.removeKey(obj) != CompactMap.NOT_FOUND;
            default:
                return super.remove(obj);
        }
    }

    @Override
    public final int size() {
        switch (this.kind) {
            case 0:
                return ((CompactMap) this.backingMap).size();
            case 1:
                return ((CompactMap) this.backingMap).size();
            default:
                return ((ArrayMap) this.backingMap).size();
        }
    }
}
