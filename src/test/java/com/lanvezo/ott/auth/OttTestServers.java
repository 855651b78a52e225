/*
 * Runs two local servers for the SDK tests. An HTTPS server under /api/ answers from per-path
 * queues and records each request as a Hit. A plain HTTP server under /log unpacks each upload
 * into JSON records. start points the default HttpsURLConnection socket factory and two system
 * properties at these servers and sends AsyncTasks into background. stop undoes that and shuts
 * both servers down, so every start must be paired with a stop. Handler threads write the fields
 * that test threads read, which is why those fields are concurrent or volatile.
 */
package com.lanvezo.ott.auth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test stand-ins on 127.0.0.1: HTTPS for the operator auth server (the SDK casts its connection to
 * HttpsURLConnection; a throw-away certificate from the JDK's keytool is trusted for the test
 * only) and plain HTTP for the log collector behind blog.upload.url. The SDK's AsyncTasks are
 * queued in {@link #background} and run by {@link #runRequests()}; the SDK reaches the auth
 * stand-in through the setting ott.auth.baseUrl.
 */
public final class OttTestServers {
    /**
     * One recorded auth request. Its path has the /api/ prefix removed, its query stays
     * URL-encoded, and its headers are copied into a HashMap when the request is recorded.
     */
    public static final class Hit {
        public final String method, path, query, body;
        public final Map<String, List<String>> headers;

        Hit(HttpExchange ex, String path, String body) {
            method = ex.getRequestMethod();
            query = ex.getRequestURI().getRawQuery();
            headers = new HashMap<>(ex.getRequestHeaders());
            this.path = path;
            this.body = body;
        }
    }

    /**
     * Shared by all instances and built once per JVM, because building it starts a keytool
     * process.
     */
    private static KeyStore keyStore;

    /**
     * Filled by the AsyncTask executor installed in start and drained only by runRequests.
     */
    public final ConcurrentLinkedQueue<Runnable> background = new ConcurrentLinkedQueue<>();
    public final ConcurrentLinkedQueue<Hit> authHits = new ConcurrentLinkedQueue<>();
    /** Decoded log records, one JSON object per event with its "action". */
    public final ConcurrentLinkedQueue<JSONObject> logRecords = new ConcurrentLinkedQueue<>();
    /** Auth path -> queued {status, body} answers; the last one repeats. */
    public final Map<String, List<Object[]>> answers = new ConcurrentHashMap<>();
    /**
     * Sent for every upload only after its records were stored, so failed uploads still show up in
     * logRecords.
     */
    public volatile int logStatus = 200;

    private HttpsServer auth;
    private HttpServer log;
    private SSLSocketFactory savedFactory;

    /**
     * Appends to the path's queue. Answers are used in order until one remains, and that last one
     * then repeats.
     */
    public OttTestServers answer(String path, int status, String body) {
        answers.computeIfAbsent(path, k -> new ArrayList<>()).add(new Object[]{status, body});
        return this;
    }

    public String authBase() {
        return "https://127.0.0.1:" + auth.getAddress().getPort() + "/api/";
    }

    /**
     * The same key store gives the server its key and the client its trust, so the client accepts
     * exactly this generated certificate.
     */
    public OttTestServers start() throws Exception {
        KeyStore ks = keyStore();
        // The sandbox's first TLS provider (Conscrypt where Robolectric installs it) on both ends.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext serverCtx = SSLContext.getInstance("TLS");
        serverCtx.init(kmf.getKeyManagers(), null, null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext clientCtx = SSLContext.getInstance("TLS");
        clientCtx.init(null, tmf.getTrustManagers(), null);

        // Port 0 lets the OS choose a free port, which authBase and the log URL read back after
        // start.
        auth = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        auth.setHttpsConfigurator(new HttpsConfigurator(serverCtx));
        auth.createContext("/api/", this::handleAuth);
        auth.start();
        log = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        log.createContext("/log", this::handleLog);
        log.start();

        // Keeps the previous default factory so stop can restore it for code that runs after these
        // tests.
        savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCtx.getSocketFactory());
        System.setProperty("blog.upload.url", "http://127.0.0.1:" + log.getAddress().getPort() + "/log");
        System.setProperty("ott.auth.baseUrl", authBase());
        // From here on, every AsyncTask is queued in background instead of running.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        return this;
    }

    public void stop() {
        System.clearProperty("blog.upload.url");
        System.clearProperty("ott.auth.baseUrl");
        // The null checks let stop run after a start that failed partway.
        if (savedFactory != null) HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory);
        if (auth != null) auth.stop(0);
        if (log != null) log.stop(0);
    }

    /** Runs the queued SDK requests against the auth stand-in, then delivers their results. */
    public void runRequests() {
        // Polls until the queue is empty, so tasks queued by running tasks also run in this call.
        for (Runnable r; (r = background.poll()) != null; ) {
            r.run();
        }
        // Idling the main looper delivers the results the tasks posted there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public List<JSONObject> records(String action) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : logRecords) {
            // A record without an action gives an empty string from optString and so matches no
            // action name.
            if (action.equals(o.optString("action"))) out.add(o);
        }
        return out;
    }

    public Hit lastHit(String path) {
        Hit found = null;
        for (Hit h : authHits) {
            // Keeps overwriting so the latest request for the path wins; the result is null when
            // there was none.
            if (h.path.equals(path)) found = h;
        }
        return found;
    }

    /** Waits (a few seconds at most) for uploads made on OkHttp's threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idling and 20 ms sleeps, about ten seconds. If the condition still
        // does not hold, the final assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void handleAuth(HttpExchange ex) throws IOException {
        // For example, /api/auth/device becomes auth/device, the key form used with answer.
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        authHits.add(new Hit(ex, path, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        List<Object[]> list = answers.get(path);
        Object[] a;
        synchronized (answers) {
            // An unknown path gets 404 with {}. With two or more queued answers the first is
            // removed; otherwise the last is reused. The lock keeps two requests from removing the
            // same entry.
            a = list == null ? new Object[]{404, "{}"} : list.size() > 1 ? list.remove(0) : list.get(0);
        }
        send(ex, (Integer) a[0], (String) a[1]);
    }

    private void handleLog(HttpExchange ex) throws IOException {
        // GET uploads carry the payload in the query and others carry it in the body. Either way,
        // everything after the first tv= is taken as the payload.
        String raw = "GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getRawQuery()
                : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // The payload is URL-decoded, then decoded as URL-safe Base64, then gunzipped into JSON
        // text.
        String tv = URLDecoder.decode(raw.substring(raw.indexOf("tv=") + 3), "UTF-8");
        byte[] zipped = Base64.getUrlDecoder().decode(tv);
        String json = new String(new GZIPInputStream(new ByteArrayInputStream(zipped)).readAllBytes(), StandardCharsets.UTF_8);
        try {
            // A single object is wrapped in brackets, so a single event and a batch are read the
            // same way.
            JSONArray arr = new JSONArray(json.startsWith("[") ? json : "[" + json + "]");
            for (int i = 0; i < arr.length(); i++) logRecords.add(arr.getJSONObject(i));
        } catch (org.json.JSONException e) {
            // A JSON error becomes an IOException, so no status is sent for that exchange.
            throw new IOException(e);
        }
        send(ex, logStatus, "");
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        // A length of -1 tells the JDK server there is no body, while 0 would mean chunked
        // encoding.
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static synchronized KeyStore keyStore() throws Exception {
        if (keyStore == null) {
            // createTempFile only reserves a unique name. The file is deleted so keytool creates a
            // new store instead of failing on an empty file.
            File f = File.createTempFile("ott-test", ".p12");
            f.delete();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "local", "-keyalg", "EC",
                    "-groupname", "secp256r1", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                    "-validity", "2", "-storetype", "PKCS12", "-keystore", f.getPath(),
                    "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true).start();
            // Output is read before waitFor so a full pipe cannot stall keytool, and it goes into
            // the exception if keytool fails.
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IllegalStateException("keytool: " + out);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(f)) {
                ks.load(in, "changeit".toCharArray());
            }
            f.delete();
            keyStore = ks;
        }
        return keyStore;
    }
}
