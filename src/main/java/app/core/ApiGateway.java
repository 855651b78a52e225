/*
 * One class serving several unrelated roles, chosen by the constructor and recorded in kind: view
 * bindings, a my_game DAO, an HTTP request builder, the Retrofit clients, the device socket
 * coordinator, a cached repository and the download registry. The generic fields root, source,
 * client, store, converters and cache change meaning per kind, and each method casts them to the
 * type its kind stores. A method called on an instance of another kind fails with
 * ClassCastException or NullPointerException. Fields a kind does not set stay null, while state is
 * created for every instance.
 */
package app.core;

import com.mivivia.android.data.db.AppDatabase_Impl;

import android.util.Log;
import android.view.View;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holder shared by several callers (R8-merged); kind says which use an instance serves. kind 16
 * is the view binding of the detail control slot: root, content container (source), title text
 * (client), USB title row (converters) with its prefix (store) and suffix (cache) texts.
 */
public final class ApiGateway {
    public final int kind;
    /**
     * Untyped slots whose content depends on kind; the constructor of that kind tells what each
     * one holds.
     */
    public Object root;
    public Object source;
    public Object client;
    public Object store;
    public Object converters;
    public Object cache;

    public ApiGateway(View root, View contentContainer, View title, View usbPrefix, View usbRow, View usbSuffix, int kind) {
        // kind comes from the caller here, so this layout can be recorded under any kind number.
        this.kind = kind;
        this.root = root;
        this.source = contentContainer;
        this.client = title;
        this.store = usbPrefix;
        this.converters = usbRow;
        this.cache = usbSuffix;
    }

    /**
     * kind 1: view binding of the splash: root (also source), partner logo (client), capsule
     * progress (store), status text (converters) and video texture (cache).
     */
    public ApiGateway(View root, View partnerLogo, View progress, View status, View video, int kind) {
        this.kind = kind;
        this.root = root;
        this.source = root;
        this.client = partnerLogo;
        this.store = progress;
        this.converters = status;
        this.cache = video;
    }

    /** kind 2 (topic detail binding): header chips binding, game grid, header scrim, hero frame and image. */
    public Object header;
    public Object grid;
    public Object scrim;
    public Object heroContainer;
    public Object heroImage;

    /** kind 2: view binding of activity_topic_detail. */
    public ApiGateway(android.widget.FrameLayout root, ActionModeAdapter header, View grid, View scrim, View heroContainer, View heroImage, int kind) {
        // Only root, the kind-2 fields and cache are set; source, client, store and converters
        // stay null.
        this.kind = kind;
        this.root = root;
        this.header = header;
        this.grid = grid;
        this.scrim = scrim;
        this.heroContainer = heroContainer;
        this.heroImage = heroImage;
        // ViewUpdateTask reads the hero image as cache, like the other image bindings.
        this.cache = heroImage;
    }

    /** The database a DAO instance runs on; null for the view bindings. */
    public Object database;
    /** Insert adapter of a DAO instance; null for the view bindings. */
    public EntityInsertAdapter insertAdapter;

    /** kind 8: DAO of the my_game table (AppDatabase_Impl.myGameDao). */
    public ApiGateway(AppDatabase_Impl database) {
        // kind is fixed at 8, and the insert adapter works on the same database.
        this.kind = 8;
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter(database, 8);
    }

    /** kind 8: every my_game row, in table order. */
    public java.util.List<MyGameEntity> loadMyGames() {
        com.mivivia.android.data.db.AppDatabase db = (AppDatabase_Impl) this.database;
        // No bind arguments; query.release() in the finally block pairs with this obtain.
        ParamStatement query = ParamStatement.obtain(0, "SELECT * FROM my_game");
        // Room's check against running this blocking query from a suspending transaction's
        // context.
        db.assertNotSuspendingTransaction();
        android.database.Cursor cursor = db.query(query);
        try {
            // Indexes are resolved by name once, before the loop, so the mapping does not depend
            // on the column order of SELECT *.
            int gameId = MathUtils.getColumnIndexOrThrow(cursor, "gameId");
            int gameName = MathUtils.getColumnIndexOrThrow(cursor, "gameName");
            int gameIcon = MathUtils.getColumnIndexOrThrow(cursor, "gameIcon");
            int gameSubtitle = MathUtils.getColumnIndexOrThrow(cursor, "gameSubtitle");
            int pluginId = MathUtils.getColumnIndexOrThrow(cursor, "pluginId");
            int lastPlayTime = MathUtils.getColumnIndexOrThrow(cursor, "lastPlayTime");
            int playCount = MathUtils.getColumnIndexOrThrow(cursor, "playCount");
            int tagsCsv = MathUtils.getColumnIndexOrThrow(cursor, "tagsCsv");
            int supportsPhone = MathUtils.getColumnIndexOrThrow(cursor, "supportsPhone");
            int supportsController = MathUtils.getColumnIndexOrThrow(cursor, "supportsController");
            int detailVersion = MathUtils.getColumnIndexOrThrow(cursor, "detailVersion");
            int cachedAtMillis = MathUtils.getColumnIndexOrThrow(cursor, "cachedAtMillis");
            int userFingerprint = MathUtils.getColumnIndexOrThrow(cursor, "userFingerprint");
            int remoteSyncedAtMillis = MathUtils.getColumnIndexOrThrow(cursor, "remoteSyncedAtMillis");
            // getCount sizes the list up front, so adding the rows never grows it.
            java.util.ArrayList<MyGameEntity> rows = new java.util.ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Nullable columns are tested with isNull first because getInt and getLong return
                // primitives and cannot report NULL; booleans are stored as integers and any
                // nonzero counts as true. Example: playCount NULL stays null, supportsPhone 1
                // gives true.
                rows.add(new MyGameEntity(cursor.getString(gameId), cursor.getString(gameName), cursor.getString(gameIcon),
                        cursor.getString(gameSubtitle), cursor.isNull(pluginId) ? null : cursor.getString(pluginId),
                        cursor.isNull(lastPlayTime) ? null : cursor.getString(lastPlayTime),
                        cursor.isNull(playCount) ? null : Integer.valueOf(cursor.getInt(playCount)), cursor.getString(tagsCsv),
                        cursor.getInt(supportsPhone) != 0, cursor.getInt(supportsController) != 0,
                        cursor.isNull(detailVersion) ? null : Long.valueOf(cursor.getLong(detailVersion)), cursor.getLong(cachedAtMillis),
                        cursor.isNull(userFingerprint) ? null : cursor.getString(userFingerprint),
                        cursor.isNull(remoteSyncedAtMillis) ? null : Long.valueOf(cursor.getLong(remoteSyncedAtMillis))));
            }
            return rows;
        } finally {
            // Runs even when mapping a row throws, so on every path the cursor is closed and then
            // the statement released.
            cursor.close();
            query.release();
        }
    }

    /** kind 8: inserts (or replaces, by gameId) the my_game rows, all in one transaction. */
    public void insertAll(java.util.List<MyGameEntity> rows) {
        com.mivivia.android.data.db.AppDatabase db = (AppDatabase_Impl) this.database;
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls all
        // rows back; the list is copied before it reaches the adapter.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            this.insertAdapter.insertAndReturnIdList(new java.util.ArrayList<>(rows));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * kind 13: a builder of an HttpRequest, starting as a copy of request: source = url,
     * client = method, store = HeaderBuilder of its headers, converters = body.
     */
    public ApiGateway(HttpRequest request) {
        // kind is fixed at 13; url, method and body are taken from request as they are, and the
        // header builder starts from its headers.
        this.kind = 13;
        this.source = request.url;
        this.client = request.method;
        this.store = request.headers.newBuilder();
        this.converters = request.body;
    }

    /** kind 13: drops every header named name. */
    public final void storeToken(String name) {
        ((HeaderBuilder) this.store).removeAll(name);
    }

    /** kind 13: the request with the current url, method, headers and body. */
    public final HttpRequest buildRequest() {
        // Only a missing url is rejected here; method and body go into the HttpRequest as they
        // stand, and a wrong type in a slot fails at its cast.
        if (this.source == null) {
            throw new IllegalStateException("url == null");
        }
        return new HttpRequest((HttpUrl) this.source, (String) this.client, ((HeaderBuilder) this.store).build(), (TimedTask) this.converters);
    }

    /**
     * kind 30: the Retrofit client of the app server. client = DeviceApi, store = UserApi,
     * converters = ZlGameRemoteApi, cache = TokenRefresher; all share one OkHttp client whose
     * interceptor adds "zl-auth: bearer <token>" (device, token-refresh, wx-login, mock and
     * download-redirect paths go without it). The base URL is ApiConfig.baseUrl.
     */
    public ApiGateway(final TokenStore tokenStore) {
        this.kind = 30;
        // Connect waits at most 15 s and each read 30 s; the interceptor runs for every call made
        // through the three API interfaces and the token refresher.
        OkHttpClient http = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String path = request.url().encodedPath();
                    // The device, mock and download-redirect paths must begin the encoded path,
                    // while refresh and login are matched at its end, so those two stay open even
                    // behind an extra leading segment.
                    boolean open = path.startsWith("/zl-game-app/device/")
                            || path.endsWith("/zl-game-app/user/token/refresh")
                            || path.endsWith("/zl-game-app/user/wx/login")
                            || path.startsWith("/zl-game-app/mock/")
                            || path.startsWith("/zl-game-app/resource/download/redirect");
                    if (open) {
                        return chain.proceed(request);
                    }
                    String stored = tokenStore.getAccessToken();
                    // A null token counts as empty, and surrounding whitespace is trimmed before
                    // the checks.
                    String token = stored == null ? "" : stored.trim();
                    if (token.isEmpty()) {
                        // The request still goes out; the server refuses what needs a user.
                        if (path.startsWith("/zl-game-app/resource/") && (path.contains("/download") || path.contains("/precheck") || path.contains("/my-games"))) {
                            Log.w("ZlAuth", "auth required but token empty path=" + path);
                        }
                        return chain.proceed(request);
                    }
                    // A stored token that already carries the scheme in either capitalization
                    // loses it, so the header is not doubled. Example: "Bearer abc" and "abc" both
                    // send "bearer abc".
                    if (token.startsWith("bearer ")) {
                        token = token.substring("bearer ".length());
                    } else if (token.startsWith("Bearer ")) {
                        token = token.substring("Bearer ".length());
                    }
                    // header() replaces any value of that name already on the request instead of
                    // adding a second one.
                    return chain.proceed(request.newBuilder().header("zl-auth", "bearer " + token).build());
                })
                .build();
        // HttpUrl.get throws on an empty or malformed string, so this constructor must run after
        // ApiConfig.baseUrl is filled in; Retrofit also rejects a base URL whose path does not end
        // in "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpUrl.get(ApiConfig.baseUrl))
                .client(http)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        this.client = retrofit.create(DeviceApi.class);
        // The same UserApi instance serves as store and backs the TokenRefresher.
        UserApi userApi = retrofit.create(UserApi.class);
        this.store = userApi;
        this.converters = retrofit.create(ZlGameRemoteApi.class);
        this.cache = new TokenRefresher(userApi, tokenStore);
    }

    /**
     * These getters serve kind 30; on another kind the slot holds a different type or null and the
     * cast fails.
     */
    public DeviceApi getDeviceApi() {
        return (DeviceApi) this.client;
    }

    public UserApi getUserApi() {
        return (UserApi) this.store;
    }

    public ZlGameRemoteApi getGameApi() {
        return (ZlGameRemoteApi) this.converters;
    }

    public TokenRefresher getTokenRefresher() {
        return (TokenRefresher) this.cache;
    }

    /**
     * kind 41: the device socket coordinator. source = the LAN server the phone controllers talk
     * to, store = the device socket channel.
     */
    public ApiGateway(LocalDeviceServer server, DataHolder channel) {
        // Only kind 41 creates its events flow; the endpoint state stays null until
        // publishEndpoint runs.
        this.kind = 41;
        this.source = server;
        this.store = channel;
        this.events = new EventFlow();
    }

    /** kind 41: events the device socket hands to the open screens (null for other kinds). */
    public EventFlow events;

    /**
     * kind 42: a cached remote repository. source = the local DAO, client = the remote source,
     * cache = the cache policy, converters = the fetch tracker, store = the cache-meta store.
     */
    public ApiGateway(Object localDao, GameRemoteSource remote, ContentAdapter cachePolicy, FeatureLogger fetchTracker, MultiStateHolder cacheMetaStore, Diagnostics diagnostics) {
        // root holds the Diagnostics here, not a view.
        this.kind = 42;
        this.source = localDao;
        this.client = remote;
        this.cache = cachePolicy;
        this.converters = fetchTracker;
        this.store = cacheMetaStore;
        this.root = diagnostics;
    }

    /** kind 42: the remote source's category list (a suspending call; the continuation gets the list). */
    public final Object fetch(kotlin.coroutines.Continuation continuation) {
        // Returns what the suspending call returns: its value, or the coroutine-suspended marker
        // when it suspends, with the continuation resumed later.
        return ((GameRemoteSource) this.client).fetchCategories(continuation);
    }

    /** kind 42: the game library's games fetched from the network (a suspending call). */
    public final Object fetchGameLibGamesNetwork(kotlin.coroutines.Continuation continuation) {
        return ((GameRemoteSource) this.client).fetchGames(continuation);
    }

    /** kind 42: the fixed pages (page tabs) fetched from the network (a suspending call). */
    public final Object loadFixedPages(kotlin.coroutines.Continuation continuation) {
        return ((GameRemoteSource) this.client).fetchFixedPages(continuation);
    }

    /** kind 41: stops the LAN server (sockets closed, players released). */
    public final void stopListening() {
        ((LocalDeviceServer) this.source).stop();
    }

    /** kind 41: restarts the LAN server so it binds afresh (after a sign-in or network change). */
    public final void restart() {
        // Stopping first releases the old sockets before start binds again; publishing afterwards
        // makes state carry the new binding's endpoint, not the old one.
        LocalDeviceServer server = (LocalDeviceServer) this.source;
        server.stop();
        server.start();
        publishEndpoint();
    }

    /**
     * kind 41: the endpoint phone controllers reach the LAN server at ("address:port"); null until
     * published.
     */
    public final kotlinx.coroutines.flow.MutableStateFlow<String> state = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);

    /** kind 41: publishes the LAN server's current endpoint to state. */
    public final void publishEndpoint() {
        // A StateFlow ignores a value equal to its current one, so collectors see a change only
        // when the endpoint string differs.
        this.state.setValue(((LocalDeviceServer) this.source).getUdpEndpoint());
    }

    /** Coroutine scope the download jobs run in (kind 5); null for the other kinds. */
    public Object scope;

    /**
     * kind 5: the download registry of DownloadManager. client = application context, source =
     * the session repository that fetches packs, cache = running PackDownloaders by game id,
     * converters = their coroutine Jobs by game id, scope = a supervisor scope on the IO
     * dispatcher, so one failed download does not cancel the others.
     */
    public ApiGateway(android.content.Context context, SessionRepository sessions) {
        this.kind = 5;
        // The application context is kept, so the registry does not hold on to whatever
        // shorter-lived context was passed.
        this.client = context.getApplicationContext();
        this.source = sessions;
        // Concurrent maps, since download coroutines run on IO dispatcher threads alongside the
        // callers.
        this.cache = new java.util.concurrent.ConcurrentHashMap();
        this.converters = new java.util.concurrent.ConcurrentHashMap();
        // SupervisorJob(null) has no parent, so this scope lives until it is cancelled itself and
        // is tied to no screen's lifecycle.
        this.scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(
                kotlinx.coroutines.SupervisorKt.SupervisorJob(null).plus(kotlinx.coroutines.Dispatchers.getIO()));
    }

    /** kind 17 (game-detail media card): the card frame, description text, screenshot and expand icon. */
    public Object container;
    public Object description;
    public Object screenshot;
    public Object expandIcon;

    /** kind 17: view binding of item_game_detail_media_card; root is the card itself. */
    public ApiGateway(View root, View container, View description, View screenshot, View expandIcon) {
        // kind is fixed at 17; only root and the four media-card fields are set.
        this.kind = 17;
        this.root = root;
        this.container = container;
        this.description = description;
        this.screenshot = screenshot;
        this.expandIcon = expandIcon;
    }

    /** Binds item_game_detail_media_card; a missing view fails with its resource name. */
    public static ApiGateway bindMediaCard(View view) {
        // The order of ids matches the constructor's arguments: container, description,
        // screenshot, expand icon.
        int[] ids = {
                com.mivivia.android.R.id.game_detail_media_container, com.mivivia.android.R.id.game_detail_media_description,
                com.mivivia.android.R.id.game_detail_media_screenshot, com.mivivia.android.R.id.game_detail_media_expand
        };
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // findChildViewById looks among the children of view, not view itself, and gives the
            // first match or null.
            views[i] = androidx.viewbinding.ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                // If fail returns instead of throwing, the caller gets null and no partial
                // binding.
                Assertions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
                return null;
            }
        }
        return new ApiGateway(view, views[0], views[1], views[2], views[3]);
    }
}
