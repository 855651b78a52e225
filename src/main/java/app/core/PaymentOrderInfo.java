/*
 * Holds one order as immutable fields for the payment hand-off.
 */
package app.core;

/**
 * One purchase request from the member page's preBuy message, after its checks passed. price is
 * the yuan amount as the page sent it.
 */
public final class PaymentOrderInfo {
    /** The SDK charges in yuan. */
    public static final String CURRENCY_CNY = "CNY";

    public final String productId;
    public final String orderNo;
    public final String price;
    public final String productName;
    public final String callbackUrl;
    /**
     * Every order is in this currency, whatever the page sent; the constructor has no currency
     * argument.
     */
    public final String currency = CURRENCY_CNY;

    public PaymentOrderInfo(String productId, String orderNo, String price, String productName, String callbackUrl) {
        this.productId = productId;
        this.orderNo = orderNo;
        this.price = price;
        this.productName = productName;
        this.callbackUrl = callbackUrl;
    }

    @Override
    public String toString() {
        // Lists every field except currency, which is always the same.
        return "PaymentOrderInfo(productId=" + productId + ", orderNo=" + orderNo + ", price=" + price
                + ", productName=" + productName + ", callbackUrl=" + callbackUrl + ")";
    }
}
