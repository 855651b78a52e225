/*
 * Creates RequestCall sources for media items from a fixed DataSource factory, a listener built
 * around the ComponentRegistry, an event listener and a buffer size. The enable and policy setters
 * return this unchanged, so no call can alter that configuration after construction.
 */
package app.core;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.DrmSessionManager;

public final class RequestFactory implements RequestBuilder2 {
    public final DataSource.Factory client;
    /**
     * 1048576 is 1024 × 1024, passed unchanged to every RequestCall.
     */
    public final int bufferSize = 1048576;
    public final DelegatingListener cache;
    public final DefaultDrmSessionManagerProvider headerInterceptor = new DefaultDrmSessionManagerProvider();
    public final AppGraph eventListener = new AppGraph(25);

    public RequestFactory(DataSource.Factory client, ComponentRegistry componentRegistry) {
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
    public final BaseSource2 createCall(MediaItem trackGroupArray) {
        // Throws NullPointerException early when the item has no local configuration.
        trackGroupArray.localConfiguration.getClass();
        this.headerInterceptor.getClass();
        trackGroupArray.localConfiguration.getClass();
        trackGroupArray.localConfiguration.getClass();
        // Every call is created with DRM_UNSUPPORTED, together with the shared cache and event
        // listener held by this factory.
        return new RequestCall(trackGroupArray, this.client, this.cache, DrmSessionManager.DRM_UNSUPPORTED, this.eventListener, this.bufferSize);
    }
}
