/*
 * Starts a local HTTP server through TabsGraphFixture.serve and points ApiConfig and
 * wps.api.baseUrl at it. It then fills AppGraph in dependency order and sets initialized last.
 * Every request path is appended to requests for the test to check. Unlike TabsGraphFixture, it
 * builds no database-backed repositories and does not reset the AndroidX view-model factory. close
 * undoes the flags and stops the server.
 */
package app.core;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test set-up for the member centre and login pages: a local JDK HttpServer on 127.0.0.1 answering
 * app API paths with small JSON envelopes (404 for any path not given), and the app graph built as
 * AppGraph.initialize builds it once the native runtime credentials are loaded (the stand-in gives
 * none, so the tests start behind that load: base URL from wps.api.baseUrl, a test app id, no key).
 */
public final class PayGraphFixture implements AutoCloseable {
    public final HttpServer server;
    public final String baseUrl;
    /** Path (after zl-game-app/) to the JSON "data" value answered for it. */
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * A copy-on-write list, since the server's handler thread appends while the test thread reads.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public PayGraphFixture(Context context) throws Exception {
        // Records every path in arrival order, duplicates kept; the query is not stored.
        server = TabsGraphFixture.serve(answers, (path, uri) -> requests.add(path));
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("wps.api.baseUrl", baseUrl);
        Context app = context.getApplicationContext();
        ApiConfig.baseUrl = baseUrl;
        // lastValue gets this fixture's app id and lastTag the server base URL; close resets both.
        GlassStrokeHelper.lastValue = "pay-test-app";
        GlassStrokeHelper.lastTag = baseUrl;
        AppServices.init(app);
        AppGraph.tokenStore = new TokenStore(app);
        AppGraph.deviceConfigStore = new DeviceConfigStore(app);
        AppGraph.apiClient = new ApiGateway(AppGraph.tokenStore);
        // The same object is assigned to both settings and key-store fields on the next line.
        AppGraph.localSettingsStore = new DeviceKeyStoreManager(app, "zl_device_rsa_v1");
        AppGraph.deviceKeyStoreManager = AppGraph.localSettingsStore;
        AppGraph.deviceAuthRepository = new DeviceAuthRepository(AppGraph.apiClient.getDeviceApi(), AppGraph.deviceConfigStore, AppGraph.localSettingsStore);
        AppGraph.tokenRefreshCoordinator = AppGraph.apiClient.getTokenRefresher();
        // One repository instance is shared by the graph and the LocalDeviceServer built below.
        AppGraph.controllerConnectionRepository = new OpenIdProvider(3);
        AppGraph.localDeviceServerManager = new LocalDeviceServer(AppGraph.controllerConnectionRepository);
        AppGraph.deviceInfoReporter = new DataHolder(AppGraph.apiClient.getDeviceApi(), AppGraph.deviceConfigStore, AppGraph.localDeviceServerManager);
        AppGraph.deviceSocketCoordinator = new ApiGateway(AppGraph.localDeviceServerManager, AppGraph.deviceInfoReporter);
        AppGraph.userRightsRepository = new UserRightsManager(AppGraph.apiClient.getUserApi(), AppGraph.tokenStore, app);
        AppGraph.userSessionRepository = new StateSyncController(AppGraph.apiClient.getUserApi(), AppGraph.tokenStore,
                AppGraph.tokenRefreshCoordinator, AppGraph.deviceSocketCoordinator, AppGraph.userRightsRepository);
        // Set after every field, so code that checks initialized sees a complete graph.
        AppGraph.initialized = true;
    }

    @Override
    public void close() {
        // Only the flags, property and server are reset; ApiConfig.baseUrl and the AppGraph fields
        // keep their values until the next fixture overwrites them.
        AppGraph.initialized = false;
        GlassStrokeHelper.lastValue = "";
        GlassStrokeHelper.lastTag = "";
        System.clearProperty("wps.api.baseUrl");
        server.stop(0);
    }
}
