/*
 * Callback surface the controller drives to fill the checkout screen with amount, item and title,
 * the order's QR code, and the paid notice.
 */
package com.ixvevio.pay;

/** What the checkout screen shows and does for the {@link PaymentController}. */
public interface PaymentListener {

    void showMoney(double money);

    void showItem(CharSequence item);

    void showTitle(CharSequence title);

    /** Shows the QR code for the server's order id. */
    void showQrCode(String orderId);

    /** Called once the payment server reports the order paid. */
    void onPaymentFinished(String orderId);
}
