/*
 * Tests the game pack path of SessionRepository against a local HttpServer that plays the game
 * API, the redirect and the pack host. The handler logs every request as path, query and Range
 * header, so tests can assert the exact call sequence. downloadInfoCalls numbers the download-info
 * answers, and that number flows through the redirect into the pack's auth_key. This lets
 * expiredKeys refuse one signed URL while a refetch gets another. Suspend calls run through await,
 * and wpg1 builds the pack files whose header the downloader checks.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Game pack download and install: precheck, download info, the signed redirect to the pack file,
 * the WPG1 header checks against the licence, and the native decrypt that the stand-in refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePackDownloadTest {
    /**
     * The same id goes into every pack header and into the download-info and licence answers, so
     * they agree unless a test changes one side.
     */
    static final UUID PACKAGE_VERSION = UUID.fromString("0f8fad5b-d9cb-469f-a165-70867728950e");

    private HttpServer server;
    private String base;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final AtomicInteger downloadInfoCalls = new AtomicInteger();
    /** auth_key values the pack host refuses with 403 (an expired signed URL). */
    private final List<String> expiredKeys = new CopyOnWriteArrayList<>();
    private byte[] pack;
    private volatile String serverVersion = "1.0.0";
    private volatile boolean needMember;
    private Context context;

    /**
     * Layout: magic bytes, two bytes of 1, the header length as an int, the header, then the body.
     * For version "1.0.0" the header is 16 + 8 + 7 (writeUTF's 2-byte length plus 5 bytes) + 8 + 4
     * + 8 = 51 bytes. A 4-byte magic and a 4000-byte body therefore give 4 + 2 + 4 + 51 + 4000 =
     * 4061 bytes.
     */
    static byte[] wpg1(byte[] magic, long gameId, String version, int bodyLength) throws IOException {
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeLong(PACKAGE_VERSION.getMostSignificantBits());
        h.writeLong(PACKAGE_VERSION.getLeastSignificantBits());
        h.writeLong(gameId);
        h.writeUTF(version);
        h.writeLong(bodyLength);
        h.writeInt(65536);
        h.write(new byte[8]);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream f = new DataOutputStream(file);
        f.write(magic);
        f.writeByte(1);
        f.writeByte(1);
        f.writeInt(header.size());
        f.write(header.toByteArray());
        byte[] body = new byte[bodyLength];
        // Body byte i is (byte) (i * 7), a non-constant pattern, so bytes joined at the wrong
        // place in a resumed file show up in the byte-for-byte comparisons.
        for (int i = 0; i < bodyLength; i++) body[i] = (byte) (i * 7);
        f.write(body);
        return file.toByteArray();
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        // For HttpServer, a length of -1 means no body and 0 would mean a chunked body, so empty
        // answers use -1 and skip writing.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    private static byte[] ok(String data) {
        // Wraps data in the success envelope the API answers with; data is inserted as raw JSON.
        return ("{\"code\":200,\"success\":true,\"msg\":\"ok\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Registers the files dir with StatFs so that size and free-space queries on it get
        // figures under Robolectric.
        ShadowStatFs.registerStats(context.getFilesDir(), 2_000_000, 2_000_000, 2_000_000);
        pack = wpg1("WPG1".getBytes(StandardCharsets.US_ASCII), 42, "1.0.0", 4000);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getQuery();
            String range = ex.getRequestHeaders().getFirst("Range");
            // Each entry is the path, then ?query, then a space and the Range header, matching the
            // strings the tests compare.
            requests.add(path + (query == null ? "" : "?" + query) + (range == null ? "" : " " + range));
            if (path.equals("/zl-game-app/resource/games/42/precheck")) {
                // needMember and serverVersion are read on the server's thread at each call, hence
                // volatile; tests change them between requests.
                send(ex, 200, ok("{\"gameId\":42,\"playable\":true,\"needDownload\":false,\"needUpdate\":false,"
                        + "\"needMember\":" + needMember + ",\"hasFreeMinutes\":false,\"download\":{\"versionCode\":\"" + serverVersion + "\"}}"));
            } else if (path.equals("/zl-game-app/resource/games/42/download")) {
                // The n-th download-info answer points at redirect?n=<n>, which the redirect turns
                // into auth_key=k<n>. The query "n=1" minus its first two characters gives k1.
                int n = downloadInfoCalls.incrementAndGet();
                send(ex, 200, ok("{\"gameId\":42,\"gameName\":\"Demo\",\"versionCode\":\"1.0.0\",\"packageFormat\":\"\","
                        + "\"downloadUrl\":\"" + base + "zl-game-app/resource/download/redirect?n=" + n + "\","
                        + "\"cipherSize\":" + pack.length + ",\"packageVersionId\":\"" + PACKAGE_VERSION + "\"}"));
            } else if (path.equals("/zl-game-app/resource/download/redirect")) {
                ex.getResponseHeaders().add("Location", "/cdn/42.wpg?auth_key=k" + query.substring(2));
                send(ex, 302, new byte[0]);
            } else if (path.equals("/cdn/42.wpg")) {
                // A key listed in expiredKeys gets 403 whatever the Range.
                if (expiredKeys.contains(query.substring("auth_key=".length()))) {
                    send(ex, 403, new byte[0]);
                } else if (range != null && !range.equals("bytes=0-")) {
                    // For "bytes=1000-", the substring from 6 up to the trailing dash gives 1000.
                    // The answer is 206 with bytes 1000 to 4060 of the 4061-byte pack and a
                    // matching Content-Range.
                    int from = Integer.parseInt(range.substring(6, range.length() - 1));
                    ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (pack.length - 1) + "/" + pack.length);
                    send(ex, 206, Arrays.copyOfRange(pack, from, pack.length));
                } else {
                    // No Range, or bytes=0-, gets the whole pack with 200.
                    send(ex, 200, pack);
                }
            } else if (path.equals("/zl-game-app/resource/games/42/license")) {
                // The licence states a plain size of 10, which the header test reads back.
                send(ex, 200, ok("{\"gameId\":42,\"versionCode\":\"1.0.0\",\"packageVersionId\":\"" + PACKAGE_VERSION + "\","
                        + "\"wrappedDataKey\":\"AAAA\",\"plainSize\":10,\"plainSha256\":\"00\"}"));
            } else {
                send(ex, 404, new byte[0]);
            }
        });
        server.start();
        // Port 0 picked a free port; base ends with a slash so paths join without adding one.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ApiConfig.baseUrl = base;
        // test-app becomes the appId in the precheck query.
        GlassStrokeHelper.lastValue = "test-app";
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Both statics are reset so that later tests in the process don't reach this stopped
        // server.
        ApiConfig.baseUrl = "";
        GlassStrokeHelper.lastValue = "";
    }

    private SessionRepository repository() {
        DeviceConfigStore config = new DeviceConfigStore(context);
        // dev-123456 is the deviceId in every logged query.
        config.save(new DeviceConfig("dev-123456", null, null, null, null, null));
        return new SessionRepository(context, config, new GameRemoteSource(new ApiGateway(new TokenStore(context)).getGameApi(), 4));
    }

    /** Runs a suspend call and gives back the value of the Result it returns, or throws its failure. */
    static Object await(Function2<CoroutineScope, Continuation<? super Object>, Object> call) throws Throwable {
        Object r = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
        // A Kotlin Result can come back boxed. unbox-impl, found by reflection, yields either the
        // wrapped value or a Result.Failure whose exception is rethrown, so tests catch the real
        // exception type.
        if (r instanceof Result) r = Result.class.getMethod("unbox-impl").invoke(r);
        if (r instanceof Result.Failure) throw ((Result.Failure) r).exception;
        return r;
    }

    private DownloadPack download(SessionRepository repo) throws Throwable {
        // Source "featured" with a no-op progress callback; a fresh download yields a
        // DownloadedPack.
        Object result = await((scope, cont) -> repo.sendRequest("42", "featured", "Demo", null, new PackDownloader(), (done, total) -> { }, cont));
        return ((DownloadedPack) result).pack;
    }

    @Test
    public void packIsDownloadedThroughTheRedirectAndInstallStopsBehindTheRefusedCredentials() throws Throwable {
        SessionRepository repo = repository();
        DownloadPack downloaded = download(repo);
        assertEquals(PackMode.ENC, downloaded.mode);
        assertEquals(PACKAGE_VERSION.toString(), downloaded.packageVersionId);
        assertArrayEquals(pack, Files.readAllBytes(downloaded.file.toPath()));
        // No part file exists, so no Range header is sent; localVersion is empty because nothing
        // is installed.
        assertEquals(List.of(
                "/zl-game-app/resource/games/42/precheck?appId=test-app&channel=tv&appVersionCode=0&appVersionName=1.0.3&deviceId=dev-123456&localVersion=&source=featured",
                "/zl-game-app/resource/games/42/download?deviceId=dev-123456&source=featured",
                "/zl-game-app/resource/download/redirect?n=1",
                "/cdn/42.wpg?auth_key=k1"), requests);

        // The install needs the app graph, which the refused native credentials leave unbuilt.
        try {
            java.lang.reflect.Method install = null;
            for (java.lang.reflect.Method m : SessionRepository.class.getMethods()) {
                // Picks the method by its name prefix; if several match, the last one in
                // getMethods order wins.
                if (m.getName().startsWith("execute")) install = m;
            }
            java.lang.reflect.Method execute = install;
            await((scope, cont) -> {
                try {
                    return execute.invoke(repo, downloaded, (EditorWriter) value -> null, cont);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            });
            fail("install ran without the app graph");
        } catch (IllegalStateException e) {
            assertEquals("AppGraph.init(context) must be called first", e.getMessage());
        }
    }

    @Test
    public void downloadResumesWithRangeAndRefetchesAnExpiredUrlOnce() throws Throwable {
        File part = new File(new File(GameAssetLoader.gamesDir(context), "42"), "download.enc.part");
        part.getParentFile().mkdirs();
        // The first 1000 bytes of the pack sit in the part file, so the download must resume at
        // 1000; k1, the first signed URL, is refused.
        Files.write(part.toPath(), Arrays.copyOf(pack, 1000));
        expiredKeys.add("k1");

        DownloadPack downloaded = download(repository());
        assertArrayEquals(pack, Files.readAllBytes(downloaded.file.toPath()));
        // Two download-info calls: the original and one refetch after the 403, whose n=2 gives key
        // k2.
        assertEquals(2, downloadInfoCalls.get());
        // Range goes on every hop; the 403 drops the part file, so the retry starts at zero.
        assertEquals(List.of(
                "/zl-game-app/resource/download/redirect?n=1 bytes=1000-",
                "/cdn/42.wpg?auth_key=k1 bytes=1000-",
                "/zl-game-app/resource/games/42/download?deviceId=dev-123456&source=featured",
                "/zl-game-app/resource/download/redirect?n=2",
                "/cdn/42.wpg?auth_key=k2"), requests.subList(2, requests.size()));
    }

    @Test
    public void installedPackIsReusedUntilTheServerHasANewerVersion() throws Throwable {
        // Version 1.0.0 is installed, with a bundle and a version file matching the server's
        // version.
        File installed = GameAssetLoader.versionDir(context, "42", "1.0.0");
        installed.mkdirs();
        Files.write(new File(installed, "game.bundle").toPath(), new byte[] {1});
        Files.write(GameAssetLoader.installedVersionFile(context, "42").toPath(), "1.0.0".getBytes(StandardCharsets.UTF_8));
        SessionRepository repo = repository();

        Object same = await((scope, cont) -> repo.sendRequest("42", null, "Demo", null, new PackDownloader(), (d, t) -> { }, cont));
        assertEquals("1.0.0", ((EntryHolder) same).getEntry().getLatestVersion());
        // Only the precheck went out: the version is unchanged, so there is no download.
        assertEquals(1, requests.size());

        serverVersion = "1.0.1";
        Object newer = await((scope, cont) -> repo.sendRequest("42", null, "Demo", null, new PackDownloader(), (d, t) -> { }, cont));
        assertTrue(newer instanceof DownloadedPack);
        // Still 1, because the first call never asked for download info and the second asked once.
        assertEquals(1, downloadInfoCalls.get());

        // A member-only game without free minutes stops at the precheck.
        needMember = true;
        try {
            await((scope, cont) -> repo.sendRequest("42", null, "Demo", null, new PackDownloader(), (d, t) -> { }, cont));
            fail("member-only pack prepared");
        } catch (MissingMemberException expected) {
        }
        // The refused precheck leads to no further download-info call.
        assertEquals(1, downloadInfoCalls.get());
    }

    @Test
    public void wpg1HeaderIsCheckedAgainstTheLicenceAndTheNativeDecryptRefuses() throws Throwable {
        SessionRepository repo = repository();
        GamePackDownloader downloader = repo.getPrimaryStore();
        GameRemoteSource remote = downloader.getApi();
        File dir = context.getCacheDir();
        // A pack descriptor for game 42 with the shared package version id; its file is never read
        // here.
        DownloadPack pack42 = new DownloadPack("42", "1.0.0", PackMode.ENC, new File(dir, "x"), "Demo", null, "", 0, null,
                PACKAGE_VERSION.toString(), 0, "", 0, "");

        File badMagic = new File(dir, "bad.wpg");
        Files.write(badMagic.toPath(), wpg1("WPG2".getBytes(StandardCharsets.US_ASCII), 42, "1.0.0", 16));
        File otherGame = new File(dir, "other.wpg");
        Files.write(otherGame.toPath(), wpg1("WPG1".getBytes(StandardCharsets.US_ASCII), 43, "1.0.0", 16));
        File good = new File(dir, "good.wpg");
        Files.write(good.toPath(), pack);

        try {
            // Magic WPG2 is rejected with IllegalArgumentException before the rest of the header
            // matters.
            await((s, c) -> downloader.verifyLicenseAndHeader("42", pack42, 42, "dev-123456", remote, badMagic, 0, c));
            fail("bad magic accepted");
        } catch (IllegalArgumentException e) {
            assertEquals("invalid WPG1 magic", e.getMessage());
        }
        try {
            // Game id 43 against pack 42 is a header mismatch, reported as an IOException.
            await((s, c) -> downloader.verifyLicenseAndHeader("42", pack42, 42, "dev-123456", remote, otherGame, 0, c));
            fail("another game's pack accepted");
        } catch (IOException e) {
            assertEquals("WPG1 header metadata mismatch (phase=header_verify)", e.getMessage());
        }
        VerifiedLicense license = (VerifiedLicense) await((s, c) ->
                downloader.verifyLicenseAndHeader("42", pack42, 42, "dev-123456", remote, good, 0, c));
        // The plain size of 10 comes from the licence answer.
        assertEquals(10, license.getExpectPlainSize());

        GameCatalogEntry entry = new GameCatalogEntry("42", "Demo", "", "1.0.0", null, "", pack.length, -1, true);
        byte[] key = new byte[32];
        // A 32-byte key filled with 1s; the pipeline is expected to fail inside GamePackDecryptor,
        // the class at the top of the stack trace.
        Arrays.fill(key, (byte) 1);
        try {
            GamePackPipeline.runPipeline(new PipelineRequest(context, entry, good, key,
                    license.getExpectPlainSize(), license.getExpectPlainSha256(), value -> null), true);
            fail("native decrypt passed");
        } catch (RuntimeException e) {
            // The native library is absent; the stand-in leaves the bridge refusing.
            assertEquals("com.mivivia.android.data.gamepack.GamePackDecryptor", e.getStackTrace()[0].getClassName());
        }
        // After the failed run, the caller's key array holds only zeros and no download zip is
        // left for game 42.
        assertArrayEquals(new byte[32], key);
        assertTrue(!GameAssetLoader.downloadZipFile(context, "42").exists());
    }
}
