/*
 * Multimap kept as a backing map of per-key value collections, with a running count of all values
 * and a lazily built map view. The constructor accepts only an empty map, so a count of 0 matches
 * the contents from the start. clear empties every value collection before dropping them and
 * resets the count. asMap builds its view once, choosing the view type from the ordering the
 * backing map supports.
 */
package app.core;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;

public final class CustomMultimap extends MapBasedMultimap implements Serializable {
    public final transient Map backingMap;
    public final transient ArrayListSupplier valueFactory;
    public transient int totalSize;

    public CustomMultimap(Map map, ArrayListSupplier arrayListSupplier) {
        // A non-empty map is rejected because totalSize starts at 0 and would not count values
        // already present.
        if (!map.isEmpty()) {
            Log2.failArgument();
            throw null;
        }
        this.backingMap = map;
        this.valueFactory = arrayListSupplier;
    }

    public final void clear() {
        // Emptying each collection first means any reference still held to one of them sees it
        // empty, not stale values.
        for (Collection collection : (Collection<Collection>) this.backingMap.values()) {
            collection.clear();
        }
        this.backingMap.clear();
        this.totalSize = 0;
    }

    @Override
    public final MultimapMapView asMap() {
        MultimapMapView view = this.mapView;
        if (view == null) {
            Map map = this.backingMap;
            // NavigableMap is tested before SortedMap because every NavigableMap is also a
            // SortedMap; the reverse order would never pick the navigable view.
            if (map instanceof NavigableMap) {
                view = new NavigableMapView(this, (NavigableMap) map);
            } else if (map instanceof SortedMap) {
                view = new SortedMapView(this, (SortedMap) map);
            } else {
                view = new MultimapMapView(this, map);
            }
            // Cached in the inherited mapView field, so later calls return the same view object.
            this.mapView = view;
        }
        return view;
    }
}
