/*
 * A loopback HTTP server answers every path with the same detail (gameId 42, detailVersion 7) and
 * records each request path. ApiConfig.baseUrl points at it until @After resets it. The repository
 * under test, DataHolder, gets the real Room database, a TypedRequest cache over gameTagDao, a
 * remote source on the API gateway, and a SyncStore that records fetch times through
 * MyGamesLocalStore. load drives the suspending loadDetail with runBlocking. Three loads in a row
 * show a miss, a hit and a stale entry, checked by result source and request count.
 */
package com.mivivia.android.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.core.ApiConfig;
import app.core.ApiGateway;
import app.core.DataHolder;
import app.core.DetailResult;
import app.core.DetailSource;
import app.core.GameDetailArgs;
import app.core.GameRemoteSource;
import app.core.GlassStrokeHelper;
import app.core.MyGamesLocalStore;
import app.core.ObjectFactories;
import app.core.SyncStore;
import app.core.TokenStore;
import app.core.TypedRequest;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local cache database (wps_tv_cache.db) as the game detail repository uses it: a cached
 * detail is served while its detailVersion is at least the wanted one, otherwise the detail is
 * fetched from the resource API and written back to the game_detail table.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailCacheTest {
    private HttpServer server;
    /**
     * Server handler threads add paths while the test thread reads them, so the list needs
     * concurrent-safe iteration.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private AppDatabase db;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so any endpoint the repository calls gets the same
        // body.
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            byte[] body = ("{\"code\":200,\"success\":true,\"msg\":\"ok\",\"data\":{\"gameId\":42,"
                    + "\"gameName\":\"Fresh title\",\"detailVersion\":7}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The trailing slash lets the API's relative paths append cleanly, producing the recorded
        // path /zl-game-app/resource/games/42.
        ApiConfig.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Set for the test and put back to the empty string in stopServer.
        GlassStrokeHelper.lastValue = "test-app";
    }

    @After
    public void stopServer() {
        server.stop(0);
        ApiConfig.baseUrl = "";
        GlassStrokeHelper.lastValue = "";
        // db is null when the test fails before the database is built.
        if (db != null) db.close();
    }

    /**
     * Only the title and the wanted detailVersion vary, and the game id is always "42".
     */
    private static GameDetailArgs seed(String title, Long detailVersion) {
        return new GameDetailArgs("42", title, Collections.emptyList(), "", false, false, false, "", "", "", "",
                "", "", Collections.emptyList(), false, "", detailVersion, null, 0);
    }

    private static Object load(DataHolder repo, GameDetailArgs wanted) throws InterruptedException {
        // The lambda stands in for the suspend block, and its continuation is passed on to
        // loadDetail. The result comes back as Object and callers cast it to DetailResult.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> repo.loadDetail("42", wanted, (Continuation<? super Object>) cont));
    }

    @Test
    public void detailIsServedFromCacheUntilAHigherVersionIsWanted() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        db = ObjectFactories.buildDatabase(app);
        TypedRequest cache = new TypedRequest(db.gameTagDao(), new Gson());
        MyGamesLocalStore meta = new MyGamesLocalStore(db);
        SyncStore sync = new SyncStore() {
            @Override
            public Object markFetched(String key, long fetchedAt, Continuation<? super Unit> c) {
                meta.markFetched(key, fetchedAt);
                return Unit.INSTANCE;
            }
        };
        DataHolder repo = new DataHolder(cache,
                new GameRemoteSource(new ApiGateway(new TokenStore(app)).getGameApi(), 6), sync, null);

        // Nothing cached yet: fetched from the server and stored.
        DetailResult first = (DetailResult) load(repo, seed("Seed", 5L));
        // The cache is empty, so the first load goes to the network and makes exactly one request.
        assertEquals(DetailSource.NETWORK, first.getSource());
        assertEquals("Fresh title", first.getDetail().getTitle());
        assertEquals(List.of("/zl-game-app/resource/games/42"), requests);

        // Cached version 7 covers a wanted version 7: no request.
        DetailResult second = (DetailResult) load(repo, seed("Seed", 7L));
        // The cached version is 7 and the wanted version is 7. Since 7 >= 7 the entry is served
        // and the request count stays at 1.
        assertEquals(DetailSource.CACHE, second.getSource());
        assertEquals("Fresh title", second.getDetail().getTitle());
        assertEquals(1, requests.size());

        // A newer wanted version goes to the network again.
        DetailResult third = (DetailResult) load(repo, seed("Seed", 8L));
        // The wanted version 8 is above the cached 7, so a second request is made, and the server
        // still answers with version 7.
        assertEquals(DetailSource.NETWORK, third.getSource());
        assertEquals(2, requests.size());
        // The key game_detail_42 is built from the game id. The row exists only because loadDetail
        // called markFetched through the SyncStore.
        try (android.database.Cursor fetched = db.getOpenHelper().getReadableDatabase()
                .query("SELECT fetchedAtMillis FROM cache_meta WHERE cacheKey = ?", new Object[] {"game_detail_42"})) {
            assertTrue("fetch time recorded in cache_meta", fetched.moveToFirst());
        }
    }
}
