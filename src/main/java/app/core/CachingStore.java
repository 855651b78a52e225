package app.core;

public final class CachingStore implements ContextKey {
    public final EditorWriter cache;
    public final ContextKey delegate;

    /**
     * Pairs a fresh dispatcher cache with the shared graph as delegate. getClass throws if the
     * graph is null.
     */
    public CachingStore() {
        AppGraph graph = AppGraph.collectionFactoryTwo;
        CallbackDispatcher dispatcher = new CallbackDispatcher(4);
        graph.getClass();
        this.cache = dispatcher;
        this.delegate = graph;
    }
}
