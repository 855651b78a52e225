/*
 * Static helpers that all return the size of a Collection, or the given default for any other
 * Iterable, for use as an initial capacity guess. Every method name routes to
 * collectionSizeOrDefault.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Collection sizing helpers (Kotlin collectionSizeOrDefault and friends). */
public class CollectionUtils2 {
    protected CollectionUtils2() {
    }

    /** The size of a Collection, otherwise the given default (used as an initial capacity). */
    public static int collectionSizeOrDefault(Iterable items, int defaultSize) {
        return items instanceof Collection ? ((Collection) items).size() : defaultSize;
    }

    public static int sizeOrDefault(Iterable items, int defaultSize) {
        return collectionSizeOrDefault(items, defaultSize);
    }

    /** Capacity guess for a list built from items. */
    public static int toList(Iterable items, int defaultSize) {
        // Only an int capacity is returned; no list is built here.
        return collectionSizeOrDefault(items, defaultSize);
    }

    public static int firstN(Iterable items, int defaultSize) {
        return collectionSizeOrDefault(items, defaultSize);
    }
}
