/*
 * Orders map entries by the natural order of their keys.
 */
package app.core;

import java.util.Comparator;
import java.util.Map;

/** Kind 15: orders map entries by their keys (gradient stops by offset). */
public final class KeyComparator implements Comparator<Object> {
    public final int kind;

    public KeyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object a, Object b) {
        // Both arguments must be Map.Entry with mutually comparable keys; anything else throws
        // ClassCastException, and a null key in the first entry throws NullPointerException.
        Comparable keyA = (Comparable) ((Map.Entry) a).getKey();
        Comparable keyB = (Comparable) ((Map.Entry) b).getKey();
        return keyA.compareTo(keyB);
    }
}
