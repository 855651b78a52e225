/*
 * Hands out error variables with rising ids and stores each one in a DependencyNode array held in
 * the shared cache, growing the array as ids pass its end.
 */
package app.core;

import java.util.Arrays;

/**
 * The constraint solver's system: hands out numbered error variables, indexed in the shared
 * cache (cache.third holds the DependencyNode array rows look their variables up in by id), and
 * notes when a row change means the rows must be looked at again.
 */
public final class LinearSystem {
    /** Node kind of an error variable. */
    public static final int KIND_ERROR = 3;

    public final DataHolder cache;
    public boolean rowsChanged;
    public int variablesId;

    public LinearSystem(DataHolder cache) {
        this.cache = cache;
        // An existing array is reused, so systems built on the same cache share one index;
        // anything else in third is replaced.
        if (!(cache.third instanceof DependencyNode[])) {
            cache.third = new DependencyNode[32];
        }
    }

    /** A new error variable, numbered and indexed in the cache; its nodes keep no strength of their own. */
    public final DependencyNode createVariable(int strength) {
        DependencyNode variable = new DependencyNode(KIND_ERROR);
        // The pre-increment makes ids start at 1, so slot 0 of the array is never filled here.
        int id = ++this.variablesId;
        variable.priority = id;
        DependencyNode[] indexed = (DependencyNode[]) this.cache.third;
        if (id >= indexed.length) {
            // The array doubles, or grows to at least id + 1: id 32 reaching a 32-slot array grows
            // it to 64.
            indexed = Arrays.copyOf(indexed, Math.max(indexed.length * 2, id + 1));
            // The grown copy is written back so later lookups through the cache see it.
            this.cache.third = indexed;
        }
        indexed[id] = variable;
        return variable;
    }
}
