/*
 * Adds the NavigableMap queries by forwarding them to the delegate as a NavigableMap. Entry
 * results pass through wrapEntry, and key results come back unchanged. Each range or descending
 * view is a new NavigableMapView over the same multimap, so changes made through it reach that
 * multimap.
 */
package app.core;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedMap;

/**
 * The asMap() view of a CustomMultimap whose backing map is navigable. Entries carry live list
 * views; a polled entry carries a read-only copy of the values it took out of the multimap.
 */
public final class NavigableMapView extends SortedMapView implements NavigableMap {
    public NavigableMapView(CustomMultimap multimap, NavigableMap submap) {
        super(multimap, submap);
    }

    public NavigableMap navigableMap() {
        return (NavigableMap) this.delegate;
    }

    @Override
    public Map.Entry lowerEntry(Object key) {
        return wrapEntry(navigableMap().lowerEntry(key));
    }

    @Override
    public Object lowerKey(Object key) {
        // Key queries need no wrapping; keys come back as the delegate holds them.
        return navigableMap().lowerKey(key);
    }

    @Override
    public Map.Entry floorEntry(Object key) {
        return wrapEntry(navigableMap().floorEntry(key));
    }

    @Override
    public Object floorKey(Object key) {
        return navigableMap().floorKey(key);
    }

    @Override
    public Map.Entry ceilingEntry(Object key) {
        return wrapEntry(navigableMap().ceilingEntry(key));
    }

    @Override
    public Object ceilingKey(Object key) {
        return navigableMap().ceilingKey(key);
    }

    @Override
    public Map.Entry higherEntry(Object key) {
        return wrapEntry(navigableMap().higherEntry(key));
    }

    @Override
    public Object higherKey(Object key) {
        return navigableMap().higherKey(key);
    }

    @Override
    public Map.Entry firstEntry() {
        return wrapEntry(navigableMap().firstEntry());
    }

    @Override
    public Map.Entry lastEntry() {
        return wrapEntry(navigableMap().lastEntry());
    }

    @Override
    public Map.Entry pollFirstEntry() {
        // The entry is found and removed by one and the same iterator of this view.
        return pollEntry(entrySet().iterator());
    }

    @Override
    public Map.Entry pollLastEntry() {
        // The descending view's first entry is this map's last one, so one pollEntry serves both
        // ends.
        return pollEntry(descendingMap().entrySet().iterator());
    }

    /** Takes the iterator's first entry out of the multimap and returns a copy of it. */
    public Map.Entry pollEntry(Iterator entries) {
        // An empty map gives null, as NavigableMap requires.
        if (!entries.hasNext()) {
            return null;
        }
        Map.Entry entry = (Map.Entry) entries.next();
        // The values are copied into a fresh collection from the multimap's valueFactory before
        // removal, so the returned entry still holds them once the key is gone. For a key with
        // values [a, b], the caller gets an unmodifiable [a, b].
        Collection output = (Collection) this.multimap.valueFactory.get();
        output.addAll((Collection) entry.getValue());
        entries.remove();
        return new AbstractMap.SimpleImmutableEntry(entry.getKey(), Collections.unmodifiableCollection(output));
    }

    @Override
    public NavigableMap descendingMap() {
        // A new view is built on each call, but it shares the multimap, so polls and removals
        // through it change the same data.
        return new NavigableMapView(this.multimap, navigableMap().descendingMap());
    }

    @Override
    public NavigableSet navigableKeySet() {
        // Both key sets are read-only; keys leave the multimap through entry iterators or polls
        // instead.
        return Collections.unmodifiableNavigableSet(navigableMap().navigableKeySet());
    }

    @Override
    public NavigableSet descendingKeySet() {
        return Collections.unmodifiableNavigableSet(navigableMap().descendingKeySet());
    }

    @Override
    public NavigableMap subMap(Object fromKey, boolean fromInclusive, Object toKey, boolean toInclusive) {
        return new NavigableMapView(this.multimap, navigableMap().subMap(fromKey, fromInclusive, toKey, toInclusive));
    }

    @Override
    public NavigableMap headMap(Object toKey, boolean inclusive) {
        return new NavigableMapView(this.multimap, navigableMap().headMap(toKey, inclusive));
    }

    @Override
    public NavigableMap tailMap(Object fromKey, boolean inclusive) {
        return new NavigableMapView(this.multimap, navigableMap().tailMap(fromKey, inclusive));
    }

    /**
     * These SortedMap forms keep that interface's bounds: headMap excludes toKey and tailMap
     * includes fromKey. subMap is half-open, so keys 1 to 5 with subMap(2, 4) give 2 and 3.
     */
    @Override
    public SortedMap headMap(Object toKey) {
        return headMap(toKey, false);
    }

    @Override
    public SortedMap subMap(Object fromKey, Object toKey) {
        return subMap(fromKey, true, toKey, false);
    }

    @Override
    public SortedMap tailMap(Object fromKey) {
        return tailMap(fromKey, true);
    }
}
