/*
 * Serves three canned JSON answers from a JDK HttpServer on a free loopback port and sends
 * PayApi.fetchText requests to them. Each callback outcome is recorded as a string in results.
 * AsyncTask work runs inline and the main looper is idled, so each fetch yields exactly one
 * callback before it returns. The test checks that a success envelope gives its data object as
 * text, that a refusal and a 500 give distinct error codes, and that no task stays registered for
 * the callback afterwards.
 */
package com.ixvevio.pay.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** PayApi's JSON envelope handling against a local payment server stand-in (JDK HttpServer). */
@RunWith(RobolectricTestRunner.class)
public class PayApiTest {
    private HttpServer server;
    private String base;
    private final List<String> results = new ArrayList<>();

    /**
     * Flattens outcomes into "ok <data>" or "error <code>" so a check compares one string; the
     * message and cause are dropped.
     */
    private final PayApi.PayCallback<String> callback = new PayApi.PayCallback<String>() {
        @Override public void onSuccess(String result) { results.add("ok " + result); }
        @Override public void onError(int code, String msg, Throwable cause) { results.add("error " + code); }
    };

    /**
     * The declared length is the UTF-8 byte count rather than the char count, which matters
     * because the ok body holds non-ASCII text.
     */
    private void answer(String path, int status, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, which base reads back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer("/ok", 200, "{\"success\":true,\"data\":{\"order_id\":\"T1\",\"status\":\"待支付\"}}");
        answer("/refused", 200, "{\"success\":false,\"msg\":\"bad sign\"}");
        answer("/down", 500, "{}");
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Each request runs at once on the calling thread; its result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Clears earlier outcomes so the size check sees only this request's callback.
     */
    private String fetch(String path) {
        results.clear();
        PayApi.fetchText(base + path, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void envelopeGivesDataOrAnError() {
        assertEquals("ok {\"order_id\":\"T1\",\"status\":\"待支付\"}", fetch("/ok"));
        // A 200 whose envelope says success false is expected to give ERROR_NETWORK; only the 500
        // gives ERROR_SERVER.
        assertEquals("error " + JsonApiTask.ResultListener.ERROR_NETWORK, fetch("/refused"));
        assertEquals("error " + JsonApiTask.ResultListener.ERROR_SERVER, fetch("/down"));
        // Once the callbacks have run, findTask must no longer return a task for this callback.
        assertNull(JsonApiTask.findTask(callback));
    }
}
