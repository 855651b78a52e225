/*
 * Starts HistoryOrderActivity in a landscape TV-size configuration with two order ids stored
 * through OrderDao, then checks its list adapter. Rows first show a loading text, and each row
 * bound for the first time queues one status request. A success callback then fills the row's
 * fields. AsyncTask work is captured in heldRequests and never run, so no request goes out.
 * Instead, results are fed straight into the adapter's OrderDetailCallback.
 */
package com.ixvevio.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevio.pay.R;
import com.ixvevio.pay.order.OrderDao;
import com.ixvevio.pay.session.OrderInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The order history screen: order ids from the local database, each row's status as the payment
 * server answers it (the request to the placeholder server host is held back and answered here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class HistoryOrderActivityTest {
    /**
     * Every AsyncTask submitted during the test lands here unrun, so the list's size counts the
     * status requests.
     */
    private final List<Runnable> heldRequests = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(heldRequests::add);
        // Clears the OrderDao singleton by reflection, so getInstance builds a fresh one from this
        // test's application.
        Field instance = OrderDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Returns null if the row has no view with that id, so a missing field fails on getText.
     */
    private static TextView row(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    @Test
    public void listsStoredOrdersAndShowsTheirServerStatus() throws Exception {
        OrderDao dao = OrderDao.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(dao.insertOrder("T1001"));
        assertTrue(dao.insertOrder("T1002"));
        HistoryOrderActivity activity = Robolectric.buildActivity(HistoryOrderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.listView);
        // The cast only works if the list's adapter is HistoryOrderActivity.OrderAdapter.
        HistoryOrderActivity.OrderAdapter adapter = (HistoryOrderActivity.OrderAdapter) list.getAdapter();
        assertEquals(2, adapter.getCount());
        FrameLayout parent = new FrameLayout(activity);
        View first = adapter.getView(0, null, parent);
        assertEquals("T1001", row(first, R.id.orderId).getText().toString());
        assertEquals("加载中", row(first, R.id.orderStatus).getText().toString());
        // Rebinding row 0 with its own view must not queue a second request. Row 1 queues its own,
        // which gives two in all.
        adapter.getView(0, first, parent);
        adapter.getView(1, null, parent);
        assertEquals("one status request per order", 2, heldRequests.size());

        // Feeds a parsed result straight to the callback for T1001, as if its held request had
        // succeeded. The next getView of row 0 then shows the name, status, money and time.
        adapter.new OrderDetailCallback("T1001").onSuccess(OrderInfo.fromJson("T1001",
                new JSONObject("{\"name\":\"VIP 月卡\",\"status\":\"待支付\",\"money\":30,\"time\":\"2026-12-15 10:00\"}")));
        View bound = adapter.getView(0, first, parent);
        assertEquals("VIP 月卡", row(bound, R.id.orderName).getText().toString());
        assertEquals("待支付", row(bound, R.id.orderStatus).getText().toString());
        // This status value is expected in the color #F14242.
        assertEquals(Color.parseColor("#F14242"), row(bound, R.id.orderStatus).getCurrentTextColor());
        // Money 30 is shown with two decimals in the default locale, so the expected text uses the
        // same format call.
        assertEquals(String.format(java.util.Locale.getDefault(), "%.2f 元", 30.0), row(bound, R.id.orderMoney).getText().toString());
        assertEquals("2026-12-15 10:00", row(bound, R.id.orderTime).getText().toString());

        // Clicking the back view must finish the activity.
        activity.findViewById(R.id.shafaPayBackLl).performClick();
        assertTrue(activity.isFinishing());
    }
}
