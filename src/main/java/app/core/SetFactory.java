package app.core;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** Kotlin setOf / minus helpers. */
public final class SetFactory {
    private SetFactory() {
    }

    /** Insertion-ordered set of the given elements. */
    public static Set setOf(Object... items) {
        return new LinkedHashSet(Arrays.asList(items));
    }

    /** The elements of set that are not in other, in set's order. */
    public static Set minus(Set set, Iterable other) {
        Set out = new LinkedHashSet(set);
        if (other instanceof Collection) {
            out.removeAll((Collection) other);
        } else {
            for (Object item : other) {
                out.remove(item);
            }
        }
        return out;
    }
}
