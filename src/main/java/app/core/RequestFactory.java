package app.core;

public final class RequestFactory implements RequestBuilder2 {
    public final ClientFactory client;
    /**
     * 1048576 bytes is 1 MiB, passed to every call as its buffer size.
     */
    public final int bufferSize = 1048576;
    public final DelegatingListener cache;
    public final HeaderInterceptor headerInterceptor = new HeaderInterceptor();
    public final AppGraph eventListener = new AppGraph(25);

    public RequestFactory(ClientFactory client, ComponentRegistry componentRegistry) {
        this.cache = new DelegatingListener(21, componentRegistry);
        this.client = client;
    }

    @Override // app.core.RequestBuilder2
    public final RequestBuilder2 withEnabled(boolean z) {
        return this;
    }

    @Override // app.core.RequestBuilder2
    public final RequestBuilder2 withPolicy(AppGraph appGraph) {
        return this;
    }

    @Override // app.core.RequestBuilder2
    public final BaseSource2 createCall(yj1 trackGroupArray) {
        // Throws NullPointerException early when the item's b field is null.
        trackGroupArray.b.getClass();
        this.headerInterceptor.getClass();
        trackGroupArray.b.getClass();
        trackGroupArray.b.getClass();
        return new RequestCall(trackGroupArray, this.client, this.cache, SessionDefaults.DEFAULT, this.eventListener, this.bufferSize);
    }
}
