/*
 * Static collection helpers: singleton and array-backed lists, bounds-checked lookup, ordered set
 * building, concatenation and string joining. Each call builds or wraps a fresh result, and the
 * class keeps no state.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Kotlin listOf / getOrNull / toSet style helpers. */
public final class ListUtils {
    private ListUtils() {
    }

    /** An immutable one-element list. */
    public static List singleList(Object item) {
        return Collections.singletonList(item);
    }

    public static List singleListOf(Object item) {
        return Collections.singletonList(item);
    }

    /** The array as a fixed-size list; an empty array gives the empty list. */
    public static List listOf(Object[] items) {
        // Arrays.asList writes through to the array, so later changes to items show in the
        // returned list.
        return items.length > 0 ? Arrays.asList(items) : EmptyList2.INSTANCE;
    }

    public static List listOf(Object item) {
        return Collections.singletonList(item);
    }

    public static List listOfArgs(Object[] items) {
        // Same as listOf(Object[]), so an empty array also gives EmptyList2.INSTANCE.
        return listOf(items);
    }

    public static Object getOrNull(int index, List list) {
        // The index comes first and the list second; any out-of-range index, including a negative
        // one, gives null, e.g. index 3 of a three-item list.
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** Insertion-ordered set of the items. */
    public static Set toSet(Iterable items) {
        // LinkedHashSet drops duplicates and keeps each item at its first position: [b, a, b]
        // gives [b, a].
        Set out = new LinkedHashSet();
        for (Object item : items) {
            out.add(item);
        }
        return out;
    }

    /** A new list holding first's items, then second's. */
    public static List concat(Iterable first, Iterable second) {
        List out = new ArrayList();
        for (Object item : first) {
            out.add(item);
        }
        for (Object item : second) {
            out.add(item);
        }
        return out;
    }

    public static void throwIndexOverflow() {
        // Always throws and never returns normally.
        throw new ArithmeticException("Index overflow has happened.");
    }

    /**
     * Joins items with separator (", " when null) and prefix ("" when null); defaultsMask is the
     * Kotlin default-argument mask and needs no further handling here.
     */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, int defaultsMask) {
        StringBuilder sb = new StringBuilder();
        // No postfix is added, and StringBuilder writes null items as "null": items a and b with
        // both defaults give "a, b".
        sb.append(prefix == null ? "" : prefix);
        CharSequence sep = separator == null ? ", " : separator;
        Iterator it = items.iterator();
        // first keeps the separator from leading, so it goes before every item except the first.
        boolean first = true;
        while (it.hasNext()) {
            if (!first) {
                sb.append(sep);
            }
            sb.append(it.next());
            first = false;
        }
        return sb.toString();
    }
}
