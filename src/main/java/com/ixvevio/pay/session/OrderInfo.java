/*
 * Plain holder for one order, filled from the server JSON by fromJson and queried with isPaid.
 */
package com.ixvevio.pay.session;

import org.json.JSONObject;

/** One order as the payment server's order-status answer describes it. */
public class OrderInfo {

    public static final String STATUS_PENDING = "待支付";
    public static final String STATUS_PAID = "支付成功";

    public String orderId;
    public String name;
    /** Display text of the state, e.g. {@link #STATUS_PENDING} or {@link #STATUS_PAID}. */
    public String status;
    /** Amount in yuan. */
    public double money;
    public String time;

    /**
     * Reads name, status, money and time from the "data" object. A missing status counts as
     * pending.
     */
    public static OrderInfo fromJson(String orderId, JSONObject json) throws Exception {
        OrderInfo info = new OrderInfo();
        info.orderId = orderId;
        // Each opt call gives its default when the key is missing: empty name and time, and 0 for
        // money.
        info.name = json.optString("name", "");
        info.status = json.optString("status", STATUS_PENDING);
        info.money = json.optDouble("money", 0);
        info.time = json.optString("time", "");
        return info;
    }

    public boolean isPaid() {
        // Exact string match: any status other than STATUS_PAID, whether pending or unknown,
        // counts as unpaid.
        return STATUS_PAID.equals(status);
    }
}
