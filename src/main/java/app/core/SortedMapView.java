/*
 * Forwards sorted-map queries to the wrapped sorted map. Every sub-range is wrapped in a new
 * SortedMapView over the same multimap, so nested views keep the parent's wrapping.
 */
package app.core;

import java.util.Comparator;
import java.util.SortedMap;

/** The asMap() view of a CustomMultimap whose backing map is sorted; sub-maps are views too. */
public class SortedMapView extends MultimapMapView implements SortedMap {
    public SortedMapView(CustomMultimap multimap, SortedMap submap) {
        super(multimap, submap);
    }

    public SortedMap sortedMap() {
        return (SortedMap) this.delegate;
    }

    @Override
    public Comparator comparator() {
        // A null comparator means the keys use their natural ordering.
        return sortedMap().comparator();
    }

    @Override
    public Object firstKey() {
        // On an empty map this throws NoSuchElementException, as the SortedMap contract requires.
        return sortedMap().firstKey();
    }

    @Override
    public Object lastKey() {
        return sortedMap().lastKey();
    }

    @Override
    public SortedMap headMap(Object toKey) {
        return new SortedMapView(this.multimap, sortedMap().headMap(toKey));
    }

    @Override
    public SortedMap subMap(Object fromKey, Object toKey) {
        return new SortedMapView(this.multimap, sortedMap().subMap(fromKey, toKey));
    }

    @Override
    public SortedMap tailMap(Object fromKey) {
        return new SortedMapView(this.multimap, sortedMap().tailMap(fromKey));
    }
}
