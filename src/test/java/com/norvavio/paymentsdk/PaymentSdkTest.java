/*
 * Tests PaymentSdk.pay against a local JDK HttpServer. setUp starts the server on a free port and
 * points the SDK at it through a system property. It also parks every AsyncTask in heldRequests
 * and re-initialises the SDK on a plain host activity. Each test then calls pay, runs parked
 * requests by hand with runHeldRequests and idles the main looper, so every network step happens
 * exactly when the test chooses. The server logs each request in payHits and keeps created orders
 * in orders, while the callback appends one line per SDK event to events.
 */
package com.norvavio.paymentsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevio.pay.R;
import com.ixvevio.pay.qrcode.QrCodeUtil;
import com.ixvevio.pay.ui.HistoryOrderActivity;
import com.ixvevio.pay.ui.PaymentActivityV2;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * PaymentSdk.pay as the member centre calls it. The payment server is a local stand-in (JDK
 * HttpServer, reached through the setting pay.api.baseUrl) that checks the key and signature and
 * answers every order unpaid; only a test's own write to {@link #orders} could make one paid.
 * Requests are held back until a test runs them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class PaymentSdkTest {
    /**
     * One line per callback event, for example "failure -401". The pay helper clears it, so each
     * call sees only its own events.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * AsyncTask work parked by the executor override in setUp; nothing reaches the server until
     * runHeldRequests drains it.
     */
    private final List<Runnable> heldRequests = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Path plus query or POST body of each request, in arrival order. It is copy-on-write because
     * the server's dispatcher thread appends while the test thread reads.
     */
    private final List<String> payHits = new CopyOnWriteArrayList<>();
    /** Order id -> the "data" the stand-in answers for its status. */
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private HttpServer payServer;

    /**
     * onFailure keeps only the code, and onCreateOrderSuccess keeps the order's extra, so the
     * assertions compare short strings.
     */
    private final PaymentCallback callback = new PaymentCallback() {
        @Override public void onCreateOrderSuccess(OrderParams result) { events.add("created " + result.getExtra()); }
        @Override public void onSuccess(String json) { events.add("success " + json); }
        @Override public void onFailure(int code, String message, String extraJson) { events.add("failure " + code); }
        @Override public void onCancel(String json) { events.add("cancel " + json); }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the base URL below; a
        // backlog of 0 means the system default.
        payServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        payServer.createContext("/api/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // POST requests carry their parameters in the body, and others carry them in the raw,
            // still URL-encoded query; answerPay parses both the same way.
            String query = "POST".equals(exchange.getRequestMethod())
                    ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    : exchange.getRequestURI().getRawQuery();
            payHits.add(path + "?" + query);
            String body;
            // Any exception from answerPay, including a failed sign check, becomes a success:false
            // body, so a refusal travels in the JSON with HTTP 200 either way.
            try {
                body = "{\"success\":true,\"data\":" + answerPay(path, query) + "}";
            } catch (Exception e) {
                body = "{\"success\":false,\"msg\":\"" + e.getMessage() + "\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The length comes from the encoded bytes, not from the string, so multibyte
            // characters in order names are counted correctly.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        payServer.start();
        System.setProperty("pay.api.baseUrl", "http://127.0.0.1:" + payServer.getAddress().getPort() + "/");
        // Every AsyncTask submitted from here on is added to heldRequests instead of running, so
        // heldRequests.size() counts the requests still pending.
        ShadowPausedAsyncTask.overrideExecutor(heldRequests::add);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Lets the host activity's start-up posts finish before the SDK is reset on top of it.
        shadowOf(Looper.getMainLooper()).idle();
        // The app's own bootstrap at start found no payment credentials (the native stand-in has
        // none): start behind it with a fresh, un-bootstrapped SDK.
        PaymentSdk.shutdown();
        // The SDK has no credentials until a test calls bootstrap, and the first pay in
        // payRefusesBadRequestsWithTheirCodes depends on that.
        PaymentSdk.init(host, callback);
    }

    @After
    public void tearDown() {
        // Clearing the SDK and the property keeps one test's state and server address out of the
        // next; stop(0) closes the server without waiting for open exchanges.
        PaymentSdk.shutdown();
        System.clearProperty("pay.api.baseUrl");
        payServer.stop(0);
    }

    /** The stand-in's answer: key and sign (md5 of the sorted query and the app secret) checked. */
    private JSONObject answerPay(String path, String query) throws Exception {
        // lastIndexOf cuts off only the final sign parameter, and the signed text is everything
        // before it: a=1&b=2&sign=ab signs a=1&b=2. A query without &sign= gives -1, so substring
        // throws and the handler answers with a refusal.
        int at = query.lastIndexOf("&sign=");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(
                (query.substring(0, at) + "test-app-secret").getBytes(StandardCharsets.UTF_8));
        Map<String, String> p = new HashMap<>();
        for (String pair : query.split("&")) {
            // The limit of 2 keeps any '=' inside a value. A pair with no '=' has no kv[1] and
            // throws, which also ends as a refusal.
            String[] kv = pair.split("=", 2);
            p.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        // %032x zero-pads the digest to 32 lowercase hex digits. Without it, a digest starting
        // 0x0a would print without its leading zero and never match.
        if (!"test-app-key".equals(p.get("key")) || !String.format("%032x", new BigInteger(1, md5)).equals(p.get("sign"))) {
            throw new Exception("bad sign");
        }
        if (path.equals("/api/request-pay")) {
            // Ids follow the map's size, so the first order is T1001 and the second T1002; this
            // holds only while no order is removed.
            String id = "T" + (1001 + orders.size());
            orders.put(id, new JSONObject().put("name", p.get("name")).put("status", "待支付")
                    .put("money", Double.parseDouble(p.get("price")) * Integer.parseInt(p.get("quantity")))
                    .put("time", "2026-12-15 10:00"));
            return new JSONObject().put("url", "https://checkout.example/api/pay?order_id=" + id).put("order_id", id);
        }
        // Every other path is answered as a status query. An unknown order_id gives null, and
        // string concatenation writes that as data:null.
        return orders.get(p.get("order_id"));
    }

    /**
     * Runs parked requests in order on the test thread, including any that a running request parks
     * in turn. It then idles the main looper so that their results are delivered.
     */
    private void runHeldRequests() {
        while (!heldRequests.isEmpty()) {
            heldRequests.remove(0).run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the last event the call produced, or null if it produced none. Only the main looper
     * is idled, so network work stays parked.
     */
    private String pay(PayRequest request) throws Exception {
        events.clear();
        PaymentSdk.pay(request);
        shadowOf(Looper.getMainLooper()).idle();
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    @Test
    public void payRefusesBadRequestsWithTheirCodes() throws Exception {
        PayRequest good = new PayRequest("vip_month", "ORDER_1234", "30.00", "VIP", null, null, null);
        // This runs before bootstrap on purpose, while the SDK reset in setUp still has no
        // credentials.
        assertEquals("failure -401", pay(good));

        assertTrue(PaymentSdk.bootstrap(app, "test-app-key", "test-app-secret", true));
        // Each bad field is tried alone with the rest valid. A blank third argument gives -1100, a
        // non-numeric or zero one gives -1107, an empty fourth gives -1104, and unparsable extra
        // JSON gives -1400.
        assertEquals("failure -1100", pay(new PayRequest("vip_month", "ORDER_1234", " ", "VIP", null, null, null)));
        assertEquals("failure -1107", pay(new PayRequest("vip_month", "ORDER_1234", "abc", "VIP", null, null, null)));
        assertEquals("failure -1107", pay(new PayRequest("vip_month", "ORDER_1234", "0", "VIP", null, null, null)));
        assertEquals("failure -1104", pay(new PayRequest("vip_month", "ORDER_1234", "30.00", "", null, null, null)));
        assertEquals("failure -1400", pay(new PayRequest("vip_month", "ORDER_1234", "30.00", "VIP", null, null, "{bad")));
        // No refused request, before or after bootstrap, started a checkout screen.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void validRequestOpensCheckoutForTheServersUnpaidOrderThatEndsCancelledOnDoubleBack() throws Exception {
        assertTrue(PaymentSdk.bootstrap(app, "test-app-key", "test-app-secret", true));
        // The price is given as "30" and shown below as 30.00, so the screen formats the amount
        // itself.
        pay(new PayRequest("vip_month", "ORDER_1234", "30", "VIP 月卡", null, null,
                "{\"customData\":{\"orderNo\":\"ORDER_1234\"}}"));

        Intent checkout = shadowOf(app).getNextStartedActivity();
        assertNotNull(checkout);
        assertEquals(PaymentActivityV2.class.getName(), checkout.getComponent().getClassName());
        // Robolectric only records startActivity, so the recorded intent is turned into a running
        // activity here by hand.
        ActivityController<PaymentActivityV2> controller = Robolectric.buildActivity(PaymentActivityV2.class, checkout).setup();
        PaymentActivityV2 screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("VIP 月卡", ((TextView) screen.findViewById(R.id.itemLabelTv)).getText().toString());
        assertEquals("30.00", ((TextView) screen.findViewById(R.id.shafaPayMoneyTv)).getText().toString());
        // The order request is parked but not yet sent. So far there is one held task, and the
        // only event is the created one.
        assertEquals(1, heldRequests.size());
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("created "));

        // The order request reaches the stand-in; the QR is drawn for the order it returned.
        ImageView qr = screen.findViewById(R.id.shafaPayQrcodeIv);
        // Sending it makes the server create T1001 with money 30 × 1. The QR bitmap must equal one
        // rendered from that order's URL at size 1000.
        runHeldRequests();
        assertTrue(payHits.get(0), payHits.get(0).startsWith("/api/request-pay?"));
        assertEquals(30.0, orders.get("T1001").getDouble("money"), 0);
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().sameAs(
                QrCodeUtil.createQrBitmap("https://checkout.example/api/pay?order_id=T1001", 1000)));

        // The status poll reads the order back unpaid: the checkout stays open, nothing is paid.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // Three seconds of looper time let the screen post one status request, which is parked
        // like the first one.
        assertEquals(1, heldRequests.size());
        runHeldRequests();
        assertTrue(payHits.get(1), payHits.get(1).startsWith("/api/order-status?") && payHits.get(1).contains("order_id=T1001"));
        assertEquals(2, payHits.size());
        // The unpaid status adds neither a success nor a failure event, and the screen stays open.
        assertEquals(1, events.size());
        assertFalse(screen.isFinishing());

        // The order history lists it as the server has it: unpaid.
        screen.findViewById(R.id.shafaPayOrderLl).performClick();
        Intent history = shadowOf(screen).getNextStartedActivity();
        assertEquals(HistoryOrderActivity.class.getName(), history.getComponent().getClassName());
        HistoryOrderActivity orderList = Robolectric.buildActivity(HistoryOrderActivity.class, history).setup().get();
        ListView list = orderList.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        FrameLayout parent = new FrameLayout(orderList);
        // The first getView parks the row's status request. After it runs, a second getView shows
        // the fetched data, which makes the third server hit.
        list.getAdapter().getView(0, null, parent);
        runHeldRequests();
        View row = list.getAdapter().getView(0, null, parent);
        assertEquals("T1001", ((TextView) row.findViewById(R.id.orderId)).getText().toString());
        assertEquals("VIP 月卡", ((TextView) row.findViewById(R.id.orderName)).getText().toString());
        assertEquals("待支付", ((TextView) row.findViewById(R.id.orderStatus)).getText().toString());
        assertEquals(3, payHits.size());

        // Back has to be pressed twice: the first press only shows a toast and keeps the screen.
        screen.onBackPressed();
        assertEquals("订单未完成，确认退出？", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // After the lifecycle ends and the looper idles, exactly one more event has arrived: a
        // cancel whose JSON carries the request's first argument as productId.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, events.size());
        JSONObject extra = new JSONObject(events.get(1).substring("cancel ".length()));
        assertEquals("vip_month", extra.getString("productId"));
    }
}
