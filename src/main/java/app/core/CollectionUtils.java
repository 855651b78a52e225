/*
 * Static helpers over plain Lists and Iterables that mirror Kotlin collection functions: lookups
 * that return null instead of throwing, copying, sorting, dropping, de-duplicating and joining
 * into strings. Every function that returns a List builds a new ArrayList through toList, so
 * callers can change the result without touching the input.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/** Kotlin-collections style helpers. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * Any index outside 0..size-1, including a negative one, gives null, which looks the same as a
     * null stored at a valid index.
     */
    public static Object getOrNull(int index, List list) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static Object lastOrNull(List list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Unlike firstOrNull, this throws NoSuchElementException on an empty list.
     */
    public static Object first(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    public static List toList(Iterable items) {
        List out = new ArrayList();
        for (Object item : items) {
            out.add(item);
        }
        return out;
    }

    public static List sortedWith(Iterable items, Comparator comparator) {
        List out = toList(items);
        // Collections.sort is stable, so items that the comparator treats as equal keep their
        // input order.
        Collections.sort(out, comparator);
        return out;
    }

    /** Joins the items with separator; a null prefix counts as empty (defaultsMask is the Kotlin mask). */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, int defaultsMask) {
        StringBuilder sb = new StringBuilder();
        // Bit 2 of defaultsMask marks the prefix as defaulted, so it is left out even when it is
        // non-null. Example: items a and b with separator "," and prefix "[" give "[a,b" under
        // mask 0 and "a,b" under mask 2. No postfix is ever appended.
        if (prefix != null && (defaultsMask & 2) == 0) {
            sb.append(prefix);
        }
        Iterator it = items.iterator();
        boolean firstItem = true;
        while (it.hasNext()) {
            if (!firstItem) {
                sb.append(separator);
            }
            // StringBuilder.append(Object) writes "null" for a null item.
            sb.append(it.next());
            firstItem = false;
        }
        return sb.toString();
    }

    public static Object firstOrNull(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** The size of a Collection, otherwise the given default (used as an initial capacity). */
    public static int sizeOrDefault(Iterable items, int defaultSize) {
        return items instanceof java.util.Collection ? ((java.util.Collection) items).size() : defaultSize;
    }

    /** All items after the first n. */
    public static List drop(Iterable items, int n) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        }
        List out = new ArrayList();
        int i = 0;
        for (Object item : items) {
            // Example: drop of [a, b, c] with n 2 skips indices 0 and 1 and keeps [c]; an n at or
            // past the size gives an empty list.
            if (i++ >= n) {
                out.add(item);
            }
        }
        return out;
    }

    /** A new list of the items in natural order. */
    @SuppressWarnings("unchecked")
    public static List sorted(Iterable items) {
        List out = toList(items);
        // The items must be mutually Comparable; otherwise sort throws ClassCastException.
        java.util.Collections.sort(out);
        return out;
    }

    /**
     * Joins transform(item) for each item with separator (", " when null); defaultsMask is the
     * Kotlin default-argument mask.
     */
    public static String joinToString(Iterable items, CharSequence separator, kotlin.jvm.functions.Function1 transform, int defaultsMask) {
        StringBuilder sb = new StringBuilder();
        // A null separator falls back to ", "; defaultsMask is not read in this overload.
        CharSequence sep = separator == null ? ", " : separator;
        boolean firstItem = true;
        for (Object item : items) {
            if (!firstItem) {
                sb.append(sep);
            }
            sb.append(transform == null ? String.valueOf(item) : String.valueOf(transform.invoke(item)));
            firstItem = false;
        }
        return sb.toString();
    }

    /** The items without repeats, in first-seen order. */
    public static List distinct(Iterable items) {
        // LinkedHashSet keeps the first of each group that is equal by equals and hashCode, in
        // encounter order; the set is then copied so the result is a mutable list.
        return toList(new java.util.LinkedHashSet(asCollection(items)));
    }

    /** Adds every item to destination and returns it. */
    public static java.util.Collection toCollection(Iterable items, java.util.Collection destination) {
        for (Object item : items) {
            destination.add(item);
        }
        return destination;
    }

    /** The items as a Collection: a Collection is returned as it is, anything else is copied. */
    public static java.util.Collection asCollection(Iterable items) {
        if (items instanceof java.util.Collection) {
            // A Collection is handed back as the same instance, so changes made through the result
            // reach the input.
            return (java.util.Collection) items;
        }
        return toList(items);
    }
}
