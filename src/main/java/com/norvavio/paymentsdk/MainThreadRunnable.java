/*
 * Delivers one PaymentSdk.MainThreadCallback result as a Runnable chosen by type: 0 casts the
 * payload to String for onCancel, 1 to String for onSuccess, and any other value casts it to
 * OrderParams for onCreateOrderSuccess.
 */
package com.norvavio.paymentsdk;

public final class MainThreadRunnable implements Runnable {

    public final int type; // which run case to execute
    public final PaymentSdk.MainThreadCallback callback;
    public final Object payload;

    public MainThreadRunnable(final PaymentSdk.MainThreadCallback callback, final Object payload, final int type) {
        this.type = type;
        this.callback = callback;
        this.payload = payload;
    }

    @Override
    public void run() {
        // The payload's class must match the cast for its type, or run throws ClassCastException.
        switch (this.type) {
            case 0:
                this.callback.onCancel((String) this.payload);
                return;
            case 1:
                this.callback.onSuccess((String) this.payload);
                return;
            default:
                this.callback.onCreateOrderSuccess((OrderParams) this.payload);
                return;
        }
    }
}
