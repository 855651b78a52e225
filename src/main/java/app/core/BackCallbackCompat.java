/*
 * Thin static helpers over the platform predictive-back API: find a view's dispatcher, wrap a
 * Runnable as a callback, then pass that same dispatcher and callback pair to register and, later,
 * to unregister.
 */
package app.core;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class BackCallbackCompat {

    public static OnBackInvokedDispatcher findDispatcher(View view) {
        return view.findOnBackInvokedDispatcher();
    }

    public static OnBackInvokedCallback wrapCallback(Runnable onBackInvoked) {
        Objects.requireNonNull(onBackInvoked);
        return new BackCallback(2, onBackInvoked);
    }

    /**
     * Both arguments are cast, so wrong types throw ClassCastException. Priority 1000000 is above
     * the default of 0, so this callback gets the back event before any default-priority callback.
     */
    public static void register(Object dispatcher, Object callback) {
        ((OnBackInvokedDispatcher) dispatcher).registerOnBackInvokedCallback(1000000, (OnBackInvokedCallback) callback);
    }

    public static void unregister(Object dispatcher, Object callback) {
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback((OnBackInvokedCallback) callback);
    }
}
