/*
 * Groups the source, store and policy objects for one load into one immutable holder.
 */
package app.core;

public final class LoadRequest {
    public final BaseSource2 context;
    public final EventHandler store;
    public final MultiStateHolder policy;

    public LoadRequest(BaseSource2 baseSource2, EventHandler cacheStore, MultiStateHolder multiStateHolder) {
        this.context = baseSource2;
        this.store = cacheStore;
        this.policy = multiStateHolder;
    }
}
