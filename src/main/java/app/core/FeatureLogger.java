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
    /**
     * Kind 10 (AppGraph.sessionFetchTracker): resource keys already fetched from the network in
     * this process, so later reads of them may use the local cache.
     */
    public final java.util.Set<String> cachedKeys = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /**
     * Kind 19 (AppGraph.sessionTracker): refs is the user-rights manager whose session this
     * tracks; cachedKeys stays unused.
     */
    public FeatureLogger(int kind, Object owner) {
        this.kind = kind;
        this.refs = owner;
    }

    public FeatureLogger(int kind) {
        this.kind = kind;
        this.refs = new WeakHashMap<Object, Object>();
    }
}
