package com.norvavio.paymentsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixvevio.pay.R;
import com.ixvevio.pay.ui.HistoryOrderActivity;
import com.ixvevio.pay.ui.PaymentActivityV2;

import java.util.ArrayList;
import java.util.List;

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
 * PaymentSdk.pay as the member centre calls it. Requests to the payment server (a fixed
 * placeholder host) are held back: the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class PaymentSdkTest {
    private final List<String> events = new ArrayList<>();
    private final List<Runnable> heldRequests = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    private final PaymentCallback callback = new PaymentCallback() {
        @Override public void onCreateOrderSuccess(OrderParams result) { events.add("created " + result.getExtra()); }
        @Override public void onSuccess(String json) { events.add("success " + json); }
        @Override public void onFailure(int code, String message, String extraJson) { events.add("failure " + code); }
        @Override public void onCancel(String json) { events.add("cancel " + json); }
    };

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(heldRequests::add);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The app's own bootstrap at start found no payment credentials (the native stand-in has
        // none): start behind it with a fresh, un-bootstrapped SDK.
        PaymentSdk.shutdown();
        PaymentSdk.init(host, callback);
    }

    @After
    public void tearDown() {
        PaymentSdk.shutdown();
    }

    private String pay(PayRequest request) throws Exception {
        events.clear();
        PaymentSdk.pay(request);
        shadowOf(Looper.getMainLooper()).idle();
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    @Test
    public void payRefusesBadRequestsWithTheirCodes() throws Exception {
        PayRequest good = new PayRequest("vip_month", "ORDER_1234", "30.00", "VIP", null, null, null);
        assertEquals("failure -401", pay(good));

        assertTrue(PaymentSdk.bootstrap(app, "test-app-key", "test-app-secret", true));
        assertEquals("failure -1100", pay(new PayRequest("vip_month", "ORDER_1234", " ", "VIP", null, null, null)));
        assertEquals("failure -1107", pay(new PayRequest("vip_month", "ORDER_1234", "abc", "VIP", null, null, null)));
        assertEquals("failure -1107", pay(new PayRequest("vip_month", "ORDER_1234", "0", "VIP", null, null, null)));
        assertEquals("failure -1104", pay(new PayRequest("vip_month", "ORDER_1234", "30.00", "", null, null, null)));
        assertEquals("failure -1400", pay(new PayRequest("vip_month", "ORDER_1234", "30.00", "VIP", null, null, "{bad")));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void validRequestOpensCheckoutThatEndsCancelledOnDoubleBack() throws Exception {
        assertTrue(PaymentSdk.bootstrap(app, "test-app-key", "test-app-secret", true));
        pay(new PayRequest("vip_month", "ORDER_1234", "30", "VIP 月卡", null, null,
                "{\"customData\":{\"orderNo\":\"ORDER_1234\"}}"));

        Intent checkout = shadowOf(app).getNextStartedActivity();
        assertNotNull(checkout);
        assertEquals(PaymentActivityV2.class.getName(), checkout.getComponent().getClassName());
        ActivityController<PaymentActivityV2> controller = Robolectric.buildActivity(PaymentActivityV2.class, checkout).setup();
        PaymentActivityV2 screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("VIP 月卡", ((TextView) screen.findViewById(R.id.itemLabelTv)).getText().toString());
        assertEquals("30.00", ((TextView) screen.findViewById(R.id.shafaPayMoneyTv)).getText().toString());
        assertEquals(1, heldRequests.size());
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("created "));

        screen.findViewById(R.id.shafaPayOrderLl).performClick();
        assertEquals(HistoryOrderActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        screen.onBackPressed();
        assertEquals("订单未完成，确认退出？", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, events.size());
        JSONObject extra = new JSONObject(events.get(1).substring("cancel ".length()));
        assertEquals("vip_month", extra.getString("productId"));
    }
}
