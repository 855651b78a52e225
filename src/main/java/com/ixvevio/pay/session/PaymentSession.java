/*
 * Pairs a PayInfo with a TVPayment callback so that status changes are reported together with that
 * PayInfo. The app key and secret are read from TVPayment's static state on each call and are not
 * stored here.
 */
package com.ixvevio.pay.session;

import com.ixvevio.pay.PayInfo;
import com.ixvevio.pay.TVPayment;

public class PaymentSession {

    public PayInfo payInfo;
    public TVPayment.Callback callback;

    public PaymentSession(PayInfo payInfo, TVPayment.Callback callback) {
        this.payInfo = payInfo;
        this.callback = callback;
    }


    public final void notifyStatus(int status) {
        // With no callback set, status changes are dropped silently.
        if (callback != null) {
            callback.onStatusChanged(status, payInfo);
        }
    }


    public final String getAppSecret() {
        return TVPayment.getAppSecret();
    }

    public final String getAppKey() {
        return TVPayment.getAppKey();
    }
}
