/*
 * Builds the world the lobby-tab tests run in. It resets the AndroidX view-model factory, starts a
 * local HTTP server and sets wps.api.baseUrl. It then fills AppGraph, including the database,
 * cache, my-games, library and search repositories. Static helpers host a tab fragment, pump the
 * main looper while waiting for a condition, and collect shown texts; tests call them in that
 * order. answers can be filled after construction, because the handler reads the map on each
 * request.
 */
package app.core;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Test set-up for the lobby tabs: a local JDK HttpServer on 127.0.0.1 answering the resource paths
 * with small JSON envelopes, and the app graph built as AppGraph.initialize builds it once the
 * native runtime credentials are loaded (the stand-in gives none, so the tests start behind that
 * load: base URL from wps.api.baseUrl, a test app id, no key).
 */
public final class TabsGraphFixture implements AutoCloseable {
    public final HttpServer server;
    public final String baseUrl;
    /** Path (after zl-game-app/) to the JSON "data" value answered for it. */
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * The query of the latest request per path; later requests overwrite it, and a request without
     * a query stores "null".
     */
    public final Map<String, String> lastQuery = new ConcurrentHashMap<>();

    public TabsGraphFixture(Context context) throws Exception {
        // AndroidX keeps the first Application it sees in a static factory; each Robolectric test
        // has its own Application, so the factory is dropped to give view models this test's one.
        java.lang.reflect.Field factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // Only the last query per path is kept, so a test can see that a path was hit but not how
        // often.
        server = serve(answers, (path, uri) -> lastQuery.put(path, String.valueOf(uri.getQuery())));
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("wps.api.baseUrl", baseUrl);
        build(context.getApplicationContext());
    }

    /**
     * A started local server answering each app API path (after zl-game-app/) with its data from
     * answers in the app's JSON envelope, 404 for a path not given; seen gets each path and URI first.
     */
    public static HttpServer serve(Map<String, String> answers, java.util.function.BiConsumer<String, java.net.URI> seen)
            throws java.io.IOException {
        // Port 0 takes a free port, read back for baseUrl; a backlog of 0 means the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Strips the prefix once and only at the start: "/zl-game-app/user/info" becomes
            // "user/info", while "/user/info" keeps its slash and so misses answers.
            String path = exchange.getRequestURI().getPath().replaceFirst("^/zl-game-app/", "");
            seen.accept(path, exchange.getRequestURI());
            String data = answers.get(path);
            // A missing path is signalled only inside the envelope; the HTTP status is 200 either
            // way.
            String body = data == null
                    ? "{\"code\":404,\"success\":false,\"msg\":\"not found\",\"data\":null}"
                    : "{\"code\":200,\"success\":true,\"msg\":\"ok\",\"data\":" + data + "}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The length is known up front, so the response goes out with a fixed length.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    private void build(Context app) {
        // Each constructor below reads fields assigned above it, so this order has to hold.
        ApiConfig.baseUrl = baseUrl;
        GlassStrokeHelper.lastValue = "tabs-test-app";
        AppServices.init(app);
        AppGraph.tokenStore = new TokenStore(app);
        AppGraph.deviceConfigStore = new DeviceConfigStore(app);
        AppGraph.apiClient = new ApiGateway(AppGraph.tokenStore);
        AppGraph.localSettingsStore = new DeviceKeyStoreManager(app, DeviceKeyStoreManager.DEFAULT_ALIAS);
        AppGraph.deviceKeyStoreManager = AppGraph.localSettingsStore;
        AppGraph.deviceAuthRepository = new DeviceAuthRepository(AppGraph.apiClient.getDeviceApi(), AppGraph.deviceConfigStore, AppGraph.localSettingsStore);
        AppGraph.tokenRefreshCoordinator = AppGraph.apiClient.getTokenRefresher();
        AppGraph.controllerConnectionRepository = new OpenIdProvider(3);
        AppGraph.connectionStore = new ActionModeAdapter(new UsbDongleConnectionState(false, false, false));
        AppGraph.controllerConnectionStatusSource = new ContentAdapter(AppGraph.controllerConnectionRepository, AppGraph.connectionStore);
        AppGraph.localDeviceServerManager = new LocalDeviceServer(AppGraph.controllerConnectionRepository);
        AppGraph.deviceInfoReporter = new DataHolder(AppGraph.apiClient.getDeviceApi(), AppGraph.deviceConfigStore, AppGraph.localDeviceServerManager);
        AppGraph.deviceSocketCoordinator = new ApiGateway(AppGraph.localDeviceServerManager, AppGraph.deviceInfoReporter);
        AppGraph.userRightsRepository = new UserRightsManager(AppGraph.apiClient.getUserApi(), AppGraph.tokenStore, app);
        AppGraph.userSessionRepository = new StateSyncController(AppGraph.apiClient.getUserApi(), AppGraph.tokenStore,
                AppGraph.tokenRefreshCoordinator, AppGraph.deviceSocketCoordinator, AppGraph.userRightsRepository);
        // Built from the app context; its DAOs feed the cache meta store, the my-games pipeline
        // and the library repository.
        AppGraph.appDatabase = ObjectFactories.buildDatabase(app);
        AppGraph.sessionFetchTracker = new FeatureLogger(10);
        AppGraph.cachePolicy = new ContentAdapter(AppGraph.sessionFetchTracker, new Diagnostics());
        AppGraph.cacheMetaStore = new MultiStateHolder(AppGraph.appDatabase.cacheMetaDao(), new WarmupTask(6));
        AppGraph.myGamesRepository = FileDescriptorLoader.buildPipeline(
                new ReadyGameScanner(app), new ViewDispatcher(AppGraph.appDatabase.myGameDao()), new PendingDeletionStore(app),
                new GameInstaller(app), new RuntimeConfig(AppGraph.apiClient.getGameApi()), new WarmupTask(7), new WarmupTask(8),
                new WarmupTask(9), new WarmupTask(10), AppGraph.cachePolicy, AppGraph.sessionFetchTracker, AppGraph.cacheMetaStore,
                new Diagnostics());
        AppGraph.gameLibraryRepository = new ApiGateway(AppGraph.appDatabase.gameLibGameDao(), new GameRemoteSource(AppGraph.apiClient.getGameApi(), 3),
                AppGraph.cachePolicy, AppGraph.sessionFetchTracker, AppGraph.cacheMetaStore, new Diagnostics());
        AppGraph.searchRepository = new GameRemoteSource(AppGraph.apiClient.getGameApi(), 5);
        // Set last, after every field, as in PayGraphFixture.
        AppGraph.initialized = true;
    }

    /** Adds the tab page to a plain FragmentActivity, with the arguments the lobby pager gives it. */
    public static <T extends androidx.fragment.app.Fragment> T host(T fragment, String tabKey) {
        // A fresh activity for each call, taken through setup() to the resumed state.
        androidx.fragment.app.FragmentActivity activity =
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("lobby_tab_key", tabKey);
        fragment.setArguments(args);
        // commitNow adds the fragment before returning; data loads still need waitFor.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Runs the main looper (its clock too) until the condition holds, for at most ~15 s. */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each pass moves the looper clock 50 ms and sleeps 10 ms for background threads, so 500
        // passes advance the clock 25 s. The loop never throws; the caller's asserts report a
        // timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // One more idle runs whatever the last check or background work posted.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Texts of the shown TextViews with the given id under a view, in layout order. */
    public static java.util.List<String> texts(android.view.View v, int id) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // isShown needs the ancestors visible too, so text inside a GONE parent is skipped.
        if (v.getId() == id && v instanceof android.widget.TextView && v.isShown()) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        // Depth-first, parent before children, which gives layout order for the list.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i), id));
            }
        }
        return out;
    }

    @Override
    public void close() {
        // The view-model factory is not restored here; the next fixture resets it again.
        AppGraph.initialized = false;
        System.clearProperty("wps.api.baseUrl");
        server.stop(0);
    }
}
