package app.core;

import java.util.WeakHashMap;

/**
 * Small holder shared by several callers (R8-merged); kind says which. Kind 22
 * (RowBinder.holders): weak cache from a featured row grid to a weak reference of the adapter it
 * was last bound with.
 */
public final class FeatureLogger {
    public final int kind;
    public final Object refs;

    public FeatureLogger(int kind) {
        this.kind = kind;
        this.refs = new WeakHashMap<Object, Object>();
    }
}
