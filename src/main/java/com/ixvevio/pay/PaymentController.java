/*
 * The constructor shows the title, item and total and starts the order request. On success the
 * order id is stored locally, the QR code shown and a status query scheduled. Each answer that is
 * not "paid", and each error, schedules the next query three seconds later on the main thread.
 * notifyStatus reports at most one final outcome to the session. stopWork sets released, after
 * which late callbacks and pending polls return without effect. release removes the session when
 * the screen goes away.
 */
package com.ixvevio.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixvevio.pay.http.PayApi;
import com.ixvevio.pay.order.OrderDao;
import com.ixvevio.pay.session.OrderInfo;
import com.ixvevio.pay.session.PaymentSession;

/**
 * Drives one checkout screen: asks the payment server for an order, stores its id, shows the QR
 * code and polls the order status. The order counts as paid only when the server reports it paid.
 */
public class PaymentController {

    /**
     * Delay from one answer or error to the next query, not a fixed rate, since each poll is
     * scheduled only after the previous one ends.
     */
    private static final long POLL_INTERVAL_MS = 3000;

    private final Activity activity;
    private final PaymentListener listener;
    private final String token;
    private final PaymentSession session;
    /**
     * Bound to the main looper, so pollTask always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String orderId;
    /** Set only from an order-status answer of the payment server. */
    private boolean paid;
    /** A final status (failed, cancelled, paid) has been reported. */
    private boolean done;
    /**
     * Once true it is never cleared; both callbacks and pollTask check it first.
     */
    private boolean released;

    private final PayApi.PayCallback<PayInfo> createCallback = new PayApi.PayCallback<PayInfo>() {
        @Override
        public void onSuccess(PayInfo info) {
            if (released) {
                return;
            }
            // The server's order id comes back in callbackId and is used for the local record, the
            // QR code and every status query.
            orderId = info.getCallbackId();
            OrderDao.getInstance(activity.getApplicationContext()).insertOrder(orderId);
            listener.showQrCode(orderId);
            schedulePoll();
        }

        @Override
        public void onError(int code, String msg, Throwable cause) {
            if (released) {
                return;
            }
            Toast.makeText(activity, "订单创建失败", Toast.LENGTH_SHORT).show();
            // ORDER_FAILED is final, so a later cancel or release reports nothing more.
            notifyStatus(TVPayment.STATUS_ORDER_FAILED);
            activity.finish();
        }
    };

    private final PayApi.PayCallback<OrderInfo> statusCallback = new PayApi.PayCallback<OrderInfo>() {
        @Override
        public void onSuccess(OrderInfo info) {
            if (released) {
                return;
            }
            if (info.isPaid()) {
                paid = true;
                // Only marks the order paid and tells the screen; the PAID status itself is
                // reported by finishOrder. Nothing reschedules a poll after this.
                listener.onPaymentFinished(orderId);
            } else {
                schedulePoll();
            }
        }

        @Override
        public void onError(int code, String msg, Throwable cause) {
            // A failed query leaves the order unpaid; ask again later.
            if (!released) {
                schedulePoll();
            }
        }
    };

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (released || orderId == null) {
                return;
            }
            PayApi.queryOrderStatus(orderId, session.getAppKey(), session.getAppSecret(), statusCallback);
        }
    };

    /**
     * Without a session for the token (missing extra, or a payment already finished) the screen
     * is closed at once.
     */
    public <A extends Activity & PaymentListener> PaymentController(A activity, String token) {
        this.activity = activity;
        this.listener = activity;
        this.token = token;
        this.session = TVPayment.getSession(token);
        // Setting released makes the callbacks and pollTask do nothing, and notifyStatus and
        // release also return early on a null session.
        if (session == null) {
            released = true;
            activity.finish();
            return;
        }
        PayInfo info = session.payInfo;
        listener.showTitle(info.getName());
        // Builds the name followed by each extra on its own line, e.g. name "Coins" with extra
        // "x10" gives "Coins\nx10"; a null name starts the text empty.
        StringBuilder item = new StringBuilder(info.getName() == null ? "" : info.getName());
        for (String line : info.getExtras()) {
            item.append('\n').append(line);
        }
        listener.showItem(item);
        listener.showMoney(info.getTotal());
        PayApi.requestPay(info, session.getAppKey(), session.getAppSecret(), createCallback);
    }

    /**
     * Reports a status to the payer's callback. After a final status nothing more is reported, and
     * "paid" is reported only once the server has said so.
     */
    public void notifyStatus(int status) {
        if (session == null || done) {
            return;
        }
        if (status == TVPayment.STATUS_PAID && !paid) {
            return;
        }
        // ORDER_CREATED is the one non-final status and may be reported any number of times; any
        // other status stops further reporting.
        if (status != TVPayment.STATUS_ORDER_CREATED) {
            done = true;
        }
        session.notifyStatus(status);
    }

    /** The payer left the screen: stops the work and reports the order cancelled. */
    public void cancel() {
        stopWork();
        notifyStatus(TVPayment.STATUS_CANCELLED);
    }

    /** Reports the paid order and closes the screen; does nothing while the order is unpaid. */
    public void finishOrder() {
        if (!paid) {
            return;
        }
        // Stopping first means no poll or late callback runs after PAID is reported.
        stopWork();
        notifyStatus(TVPayment.STATUS_PAID);
        activity.finish();
    }

    /** The screen is gone: an order left open counts as cancelled. */
    public void release() {
        if (session == null) {
            return;
        }
        stopWork();
        // Does nothing if a final status was already reported, so release after finishOrder,
        // cancel or a failed order reports no second outcome.
        notifyStatus(TVPayment.STATUS_CANCELLED);
        TVPayment.removeSession(token);
    }

    private void schedulePoll() {
        // Removing first keeps at most one poll pending, even if answers arrive twice.
        handler.removeCallbacks(pollTask);
        handler.postDelayed(pollTask, POLL_INTERVAL_MS);
    }

    private void stopWork() {
        // Set before the cancellations, so any callback that still arrives returns at once.
        released = true;
        handler.removeCallbacks(pollTask);
        PayApi.cancelRequests(createCallback);
        PayApi.cancelRequests(statusCallback);
    }
}
