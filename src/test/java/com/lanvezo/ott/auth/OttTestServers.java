package com.lanvezo.ott.auth;

import com.lanvezo.ott.auth.config.AuthConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Test servers on 127.0.0.1: an HTTPS stand-in of the operator auth server (the SDK casts its
 * connection to HttpsURLConnection; a throw-away self-signed certificate made with the JDK's
 * keytool is trusted for the test only) and a plain HTTP log collector for blog.upload.url.
 */
public final class OttTestServers {
    /** One recorded request. */
    public static final class Hit {
        public final String method, path, query, body;
        public final Map<String, List<String>> headers;

        Hit(String method, String path, String query, String body, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }
    }

    private static KeyStore keyStore;

    public final ConcurrentLinkedQueue<Hit> authHits = new ConcurrentLinkedQueue<>();
    /** Decoded log records (one JSON object per event, with "action"). */
    public final ConcurrentLinkedQueue<JSONObject> logRecords = new ConcurrentLinkedQueue<>();
    /** path (e.g. "auth/device") -> answers: {status, body}; the last one repeats. */
    public final Map<String, List<Object[]>> answers = new ConcurrentHashMap<>();
    public volatile int logStatus = 200;

    private HttpsServer auth;
    private HttpServer log;
    private SSLSocketFactory savedFactory;
    private HostnameVerifier savedVerifier;
    private String savedBase;

    public OttTestServers answer(String path, int status, String body) {
        answers.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>())).add(new Object[]{status, body});
        return this;
    }

    public String authBase() {
        return "https://127.0.0.1:" + auth.getAddress().getPort() + "/api/";
    }

    /** Starts both servers, points blog.upload.url at the collector and trusts the test certificate. */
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

        auth = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        auth.setHttpsConfigurator(new HttpsConfigurator(serverCtx));
        auth.createContext("/api/", this::handleAuth);
        auth.start();
        log = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        log.createContext("/log", this::handleLog);
        log.start();

        savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        savedVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCtx.getSocketFactory());
        System.setProperty("blog.upload.url", "http://127.0.0.1:" + log.getAddress().getPort() + "/log");
        savedBase = AuthConfig.BASE_URL_DEFAULT;
        return this;
    }

    public void stop() {
        System.clearProperty("blog.upload.url");
        if (savedFactory != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory);
            HttpsURLConnection.setDefaultHostnameVerifier(savedVerifier);
        }
        if (savedBase != null) {
            AuthConfig.BASE_URL_DEFAULT = savedBase;
        }
        if (auth != null) auth.stop(0);
        if (log != null) log.stop(0);
    }

    /** Log records seen so far with the given action. */
    public List<JSONObject> records(String action) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : logRecords) {
            if (action.equals(o.optString("action"))) out.add(o);
        }
        return out;
    }

    private void handleAuth(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        authHits.add(new Hit(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), body,
                new java.util.HashMap<>(ex.getRequestHeaders())));
        List<Object[]> list = answers.get(path);
        Object[] a = list == null || list.isEmpty() ? new Object[]{404, "{}"}
                : list.size() > 1 ? list.remove(0) : list.get(0);
        send(ex, (Integer) a[0], (String) a[1]);
    }

    private void handleLog(HttpExchange ex) throws java.io.IOException {
        String raw = "GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getRawQuery()
                : new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        try {
            String tv = URLDecoder.decode(raw.substring(raw.indexOf("tv=") + 3), "UTF-8");
            byte[] zipped = Base64.getUrlDecoder().decode(tv);
            String json = new String(readAll(new GZIPInputStream(new ByteArrayInputStream(zipped))), StandardCharsets.UTF_8);
            if (json.startsWith("[")) {
                JSONArray arr = new JSONArray(json);
                for (int i = 0; i < arr.length(); i++) logRecords.add(arr.getJSONObject(i));
            } else {
                logRecords.add(new JSONObject(json));
            }
        } catch (Exception e) {
            logRecords.add(new JSONObject(Collections.singletonMap("action", "undecodable:" + e)));
        }
        send(ex, logStatus, "");
    }

    private static void send(HttpExchange ex, int status, String body) throws java.io.IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static synchronized KeyStore keyStore() throws Exception {
        if (keyStore == null) {
            File f = File.createTempFile("ott-test", ".p12");
            f.delete();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "local", "-keyalg", "EC",
                    "-groupname", "secp256r1", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                    "-validity", "2", "-storetype", "PKCS12", "-keystore", f.getPath(),
                    "-storepass", "changeit", "-keypass", "changeit")
                    .redirectErrorStream(true).start();
            String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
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
