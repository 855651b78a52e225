/*
 * Each test starts signed in and opens the member-centre activity through open(), which saves a
 * DeviceConfig with the given member path and drains three simulated seconds. Page messages go
 * through the activity's zlAndroidBridge object via post(), and each post drains one simulated
 * second so the handlers run before the asserts. Refused preBuy requests are observed through
 * refusal(), which reads the log and then clears it, so each call reports only refusals since the
 * last read. Tests that change static payment state restore it or shut the payment SDK down at the
 * end.
 */
package com.mivivia.android.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.mivivia.android.R;

import java.time.Duration;

import app.core.AppGraph;
import app.core.DeviceConfig;
import app.core.JsBridgeInterface;
import app.core.PayGraphFixture;
import app.core.PaymentSession;

import com.ixvevio.pay.ui.PaymentActivityV2;
import com.norvavio.paymentsdk.PayRequest;
import com.norvavio.paymentsdk.PaymentSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The member centre H5 page, opened by a signed-in user (behind the login gate). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class MemberCenterWebViewActivityTest {
    private PayGraphFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new PayGraphFixture(RuntimeEnvironment.getApplication());
        // The session is saved before any activity opens, so every test passes the login gate.
        AppGraph.userSessionRepository.saveSession("tok-1", 7L, "tv user");
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    private MemberCenterWebViewActivity open(String memberPath) {
        // The member path is the only field that varies here. Passing null reaches the activity's
        // missing-path branch.
        AppGraph.deviceConfigStore.save(new DeviceConfig("dev", fixture.baseUrl, null, fixture.baseUrl, null, memberPath));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MemberCenterWebViewActivity.class).putExtra("from", "game_detail");
        MemberCenterWebViewActivity activity = Robolectric.buildActivity(MemberCenterWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    private void post(JsBridgeInterface bridge, String json) {
        bridge.postMessage(json);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void missingMemberPathShowsUnavailableAndCloses() {
        // With no member path, setup alone shows the unavailable toast and finishes the activity,
        // and no bridge message is needed.
        MemberCenterWebViewActivity activity = open(null);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.member_url_unavailable), ShadowToast.getTextOfLatestToast());
    }

    private static String preBuy(String productId, String orderNo, String price, String nonce) {
        // The JSON is built by plain concatenation without escaping, so the arguments must not
        // contain quotes or backslashes.
        return "{\"action\":\"preBuy\",\"data\":{\"productId\":\"" + productId + "\",\"orderNo\":\"" + orderNo
                + "\",\"price\":\"" + price + "\",\"productName\":\"VIP\",\"bridgeNonce\":\"" + nonce + "\"}}";
    }

    /** The last log line of the page that names the check refusing a preBuy. */
    private static String refusal() {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // "preBuy received" lines only log arrival and are skipped. The last other preBuy line
            // is the check that refused the request.
            if (item.msg.contains("preBuy ") && !item.msg.contains("preBuy received")) {
                // The leading "MemberCenterWebView." is stripped so the asserts compare the bare
                // message.
                last = item.msg.replaceFirst("^MemberCenterWebView\\.", "");
            }
        }
        // Clearing the log means the next refusal() cannot return this same line again.
        ShadowLog.clear();
        return last;
    }

    @Test
    public void trustedPageLoadsAndPreBuyStopsAtTheRefusedGrant() {
        MemberCenterWebViewActivity activity = open("/member");
        assertFalse(activity.isFinishing());
        WebView webView = activity.memberWebView;
        assertEquals(fixture.baseUrl + "member", shadowOf(webView).getLastLoadedUrl());
        JsBridgeInterface bridge = (JsBridgeInterface) shadowOf(webView).getJavascriptInterface("zlAndroidBridge");
        assertNotNull(bridge);

        // After "ready" the loading view is hidden, and the nonce read next is the issued
        // 32-character value.
        post(bridge, "{\"action\":\"ready\",\"data\":{}}");
        assertTrue(activity.loadingHidden);
        String nonce = activity.nonce;
        assertEquals(32, nonce.length());
        // vip_month is cached at "30.00". The preBuy below sends "30" and still passes the offer
        // check, because its refusal comes later, at the grant mint.
        post(bridge, "{\"action\":\"syncOffers\",\"data\":{\"offers\":[{\"productId\":\"vip_month\",\"price\":\"30.00\"}]}}");
        ShadowLog.clear();
        post(bridge, preBuy("vip_month", "ORDER_1234", "30", nonce));

        assertEquals("preBuy PayGrantNative.mint failed productId=vip_month", refusal());
        assertEquals(activity.getString(R.string.member_payment_invalid_request), ShadowToast.getTextOfLatestToast());
        // The nonce rotates after a refusal, so every later preBuy must read activity.nonce
        // afresh.
        assertFalse("a refused request rotates the nonce", nonce.equals(activity.nonce));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void preBuyChecksNonceOrderNoAndOfferPrice() {
        MemberCenterWebViewActivity activity = open("/member");
        JsBridgeInterface bridge = (JsBridgeInterface) shadowOf(activity.memberWebView).getJavascriptInterface("zlAndroidBridge");
        // Before "ready" no nonce has been issued, and an empty nonce is refused.
        post(bridge, preBuy("vip_month", "ORDER_1234", "30", ""));
        assertEquals("preBuy nonce rejected", refusal());

        post(bridge, "{\"action\":\"ready\",\"data\":{}}");
        post(bridge, "{\"action\":\"syncOffers\",\"data\":{\"offers\":[{\"productId\":\"vip_month\",\"price\":\"30.00\"}]}}");
        ShadowLog.clear();
        // A well-formed 32-character value that is not the issued one is refused just like the
        // empty nonce.
        post(bridge, preBuy("vip_month", "ORDER_1234", "30", "0123456789abcdef0123456789abcdef"));
        assertEquals("preBuy nonce rejected", refusal());
        // "ab12" fails the order-number check while "ORDER_1234" passes it. Each call reads the
        // rotated nonce so that only the intended check fails.
        post(bridge, preBuy("vip_month", "ab12", "30", activity.nonce));
        assertEquals("preBuy orderNo rejected", refusal());
        // Price "1" does not match the cached "30.00", and vip_year was never synced. Both report
        // the same offer cache miss.
        post(bridge, preBuy("vip_month", "ORDER_1234", "1", activity.nonce));
        assertEquals("preBuy offer cache miss", refusal());
        post(bridge, preBuy("vip_year", "ORDER_1234", "30", activity.nonce));
        assertEquals("preBuy offer cache miss", refusal());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // PopView arms the back key. onBackPressed is then passed to the page instead of
        // finishing, and only closePage closes the activity.
        post(bridge, "{\"action\":\"PopView\",\"data\":{}}");
        activity.onBackPressed();
        assertFalse("an armed back goes to the page first", activity.isFinishing());
        post(bridge, "{\"action\":\"closePage\",\"data\":{}}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageStaysOnTrustedHostsAndGetsTheRemoteKeys() {
        MemberCenterWebViewActivity activity = open("/member");
        WebView webView = activity.memberWebView;
        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();
        // true means the client cancels the load, which here is a URL off the trusted hosts. false
        // lets the WebView load a path under the base URL.
        assertTrue("untrusted navigation blocked", client.shouldOverrideUrlLoading(webView, "https://evil.example/pay"));
        assertFalse(client.shouldOverrideUrlLoading(webView, fixture.baseUrl + "member/detail"));

        JsBridgeInterface bridge = (JsBridgeInterface) shadowOf(webView).getJavascriptInterface("zlAndroidBridge");
        post(bridge, "{\"action\":\"ready\",\"data\":{}}");
        // After "ready" a DPAD_DOWN press is consumed, and the page receives it through
        // monitorAndroidMessages as a KeyInfo message with key "down".
        assertTrue(activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_DOWN)));
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("monitorAndroidMessages") && script.contains("{\"action\":\"KeyInfo\",\"data\":{\"key\":\"down\"}}"));
    }

    @Test
    public void pageSaysOnceWhenPaymentIsUnavailable() throws Exception {
        boolean bootstrapped = PaymentSession.bootstrapped;
        // The flag is static, so it is restored in finally whatever the asserts do. Other tests
        // then see the value they expect.
        PaymentSession.bootstrapped = false;
        try {
            MemberCenterWebViewActivity activity = open("/member");
            String unavailable = activity.getString(R.string.member_payment_unavailable);
            // This polls in real time, at most 750 rounds of 20 ms or about 15 seconds, because
            // the unavailable notice arrives from outside the main looper.
            for (int i = 0; i < 750 && !unavailable.equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(unavailable, ShadowToast.getTextOfLatestToast());
            assertTrue(PaymentSession.target != activity);
            // Resuming again must not repeat the notice, which the total toast count of 1
            // confirms.
            activity.onResume();
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ShadowToast.shownToastCount());
        } finally {
            PaymentSession.bootstrapped = bootstrapped;
        }
    }

    /**
     * Behind the native grant checks (refused by the stand-in), the page's purchase goes to
     * PaymentSdk.pay as ResumableWork sends it; the results come back to the page as toasts and
     * the order is never paid.
     */
    @Test
    public void paymentResultsComeBackToThePage() throws Exception {
        java.util.List<Runnable> heldRequests = new java.util.ArrayList<>();
        // AsyncTask work is collected without running, so the checkout's network request is held
        // and can be counted at 378.
        ShadowPausedAsyncTask.overrideExecutor(heldRequests::add);
        MemberCenterWebViewActivity activity = open("/member");
        // This waits up to 500 rounds of 20 ms for the page to become the payment target before
        // paying.
        for (int i = 0; i < 500 && PaymentSession.target != activity; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("payment enabled for the page", PaymentSession.target == activity);
        PayRequest request = new PayRequest("vip_month", "ORDER_1234", "30", "VIP", null, null,
                "{\"customData\":{\"orderNo\":\"ORDER_1234\"}}");

        // The app's own bootstrap found no payment credentials (the native stand-in has none).
        PaymentSdk.pay(request);
        // The idle delivers the failure callback to the page, which shows it as a toast carrying
        // the -401 code.
        shadowOf(Looper.getMainLooper()).idle();
        String failure = ShadowToast.getTextOfLatestToast();
        assertTrue(failure, failure.contains("[-401 BOOTSTRAP_REQUIRED]"));

        // The SDK is shut down and bootstrapped again with test keys, then re-initialised with the
        // page and PaymentSession's callback. Results then reach the page through the same route.
        PaymentSdk.shutdown();
        assertTrue(PaymentSdk.bootstrap(RuntimeEnvironment.getApplication(), "test-app-key", "test-app-secret", true));
        PaymentSdk.init(activity, PaymentSession.callback);
        PaymentSdk.pay(request);
        shadowOf(Looper.getMainLooper()).idle();
        // The checkout screen was started from the SDK, so its intent is read from the application
        // rather than the page activity.
        Intent checkout = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaymentActivityV2.class.getName(), checkout.getComponent().getClassName());
        ActivityController<PaymentActivityV2> screen = Robolectric.buildActivity(PaymentActivityV2.class, checkout).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one request is queued and it never runs, so no payment completes.
        assertEquals(1, heldRequests.size());
        // Tearing down the checkout without a result makes the page show the cancelled toast.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.member_payment_cancelled), ShadowToast.getTextOfLatestToast());
        // Shutting down again keeps this test's bootstrap from carrying into later tests.
        PaymentSdk.shutdown();
    }
}
