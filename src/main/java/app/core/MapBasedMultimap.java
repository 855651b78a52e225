/*
 * Abstract multimap base whose text form comes from its map view.
 */
package app.core;

/**
 * Base of the multimaps that keep one value collection per key in a backing map; the map view
 * (asMap) is built once and cached in mapView.
 */
public abstract class MapBasedMultimap {
    public transient MultimapMapView mapView;

    /** Live view of the multimap as a map from each key to its collection of values. */
    public abstract MultimapMapView asMap();

    @Override
    public String toString() {
        // Prints as the map view, so each key appears with its whole value collection.
        return asMap().toString();
    }
}
