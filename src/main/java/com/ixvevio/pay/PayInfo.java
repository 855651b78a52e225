/*
 * Mutable holder for one payment order. The caller fills in the item, price and address fields,
 * and the order id arrives later through setCallbackId. Total, notify address and order id are
 * computed on each read. The extras array is copied on the way in and out, so no caller shares it
 * with this object.
 */
package com.ixvevio.pay;

import org.json.JSONObject;

/**
 * One payment order as the caller describes it (name, unit price, quantity, notify address, custom
 * data), completed by the payment server's answer (checkout url and order id).
 */
public class PayInfo {

    /** Payment type sent as payment_type; 0 lets the checkout page offer every way it supports. */
    public static final int PAY_WAY_ANY = 0;

    private String name;
    private double price;
    /**
     * Defaults to 1, so an order with only a price set totals that price.
     */
    private int quantity = 1;
    private String notifyUrl;
    private JSONObject customData;
    private String callbackURL;
    private String callbackId;
    private int payWay = PAY_WAY_ANY;
    private String[] extras = new String[0];

    public PayInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Unit price in yuan. */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /** Total in yuan: unit price times quantity. */
    public double getTotal() {
        // Computed on each call, e.g. price 2.5 and quantity 3 give 7.5; the arithmetic is
        // floating point, so values such as 0.1 times 3 may not be exact.
        return price * quantity;
    }

    /**
     * The address the payment server notifies. When none was given, the callback URL stands in, so
     * the signed request never carries a null value.
     */
    public String getNotifyUrl() {
        if (notifyUrl != null) {
            return notifyUrl;
        }
        // An empty string is returned only when neither address is set.
        return callbackURL != null ? callbackURL : "";
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public JSONObject getCustomData() {
        return customData;
    }

    public void setCustomData(JSONObject customData) {
        this.customData = customData;
    }

    public String getCallbackURL() {
        return callbackURL;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    /** The order id reported to the caller: the server's order id once the order is created. */
    public String getCallbackOrderID() {
        // Reads the same field as getCallbackId; there is no separate order-id field.
        return callbackId;
    }

    public int getPay_Way() {
        return payWay;
    }

    /** Extra text lines shown under the item name on the checkout screen. */
    public String[] getExtras() {
        return extras.clone();
    }

    public void setExtras(String... extras) {
        // A null array or a call with no arguments leaves an empty array; cloning keeps later
        // changes to the caller's array out of this object.
        this.extras = extras == null ? new String[0] : extras.clone();
    }
}
