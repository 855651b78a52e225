/*
 * Keeps process-wide payment state in static fields shared across threads. Waiters block on
 * readyLatch for at most BOOTSTRAP_WAIT_MS and then read bootstrapped. bootstrapStarted, being
 * atomic, lets exactly one caller claim the bootstrap with a compare-and-set. The order fields are
 * volatile so that a value written on one thread is seen by the callback on another.
 */
package app.core;

import android.app.Application;
import android.util.Log;

import com.norvavio.paymentsdk.PaymentCallback;
import com.norvavio.paymentsdk.PaymentSdk;
import com.norvavio.paymentsdk.SdkBootstrapConfig;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide state of the TV payment hand-off: the one-time SDK bootstrap (started by the
 * deferred app init, awaited before any pay call) and the order currently being paid, which the
 * SDK callback reads for analytics and to reach the member page.
 */
public final class PaymentSession {
    private static final String TAG = "TvPaymentSession";
    /** How long a pay request waits for the bootstrap before it gives up. */
    public static final long BOOTSTRAP_WAIT_MS = 10_000L;

    /** Released once the bootstrap has run, whether it succeeded or not. */
    public static final CountDownLatch readyLatch = new CountDownLatch(1);
    /**
     * A compareAndSet from false to true succeeds for one caller only.
     */
    public static final AtomicBoolean bootstrapStarted = new AtomicBoolean(false);
    /**
     * Volatile, and read only after the latch has been released, so waiters see the bootstrap's
     * final outcome.
     */
    public static volatile boolean bootstrapped;

    public static final PaymentCallback callback = new TvPaymentCallback();

    /** Where the member page was opened from (analytics source). */
    public static volatile String sourceTag;
    /** The member page that started the payment. */
    public static volatile LibraryMarker target;
    public static volatile String productId;
    public static volatile PaymentOrderInfo orderInfo;

    public static volatile PaymentOrderInfo pendingOrder;
    public static volatile PaymentCallback pendingCallback;
    public static volatile LibraryMarker pendingHost;

    private PaymentSession() {
    }

    /** Runs the SDK bootstrap; a null config uses the channel's default configuration. */
    public static boolean bootstrap(Application app, SdkBootstrapConfig config) {
        // The SDK's own success flag is returned unchanged.
        return config == null ? PaymentSdk.bootstrap(app) : PaymentSdk.bootstrap(app, config);
    }

    /** Waits for the bootstrap that another caller started. */
    public static void awaitBootstrap() {
        try {
            // The await result is not read, so a ten-second timeout returns just as a release
            // does. Callers that need the outcome use awaitBootstrapReady.
            readyLatch.await(BOOTSTRAP_WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up the stack still sees the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }

    /** True only when the bootstrap finished in time and succeeded. */
    public static boolean awaitBootstrapReady() {
        boolean released;
        try {
            // If the latch is released after 3 s with bootstrapped false, the result is false with
            // no log. If it is not released within 10 s, the method logs and returns false.
            released = readyLatch.await(BOOTSTRAP_WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            released = false;
        }
        if (!released) {
            Log.e(TAG, "bootstrap not finished after " + BOOTSTRAP_WAIT_MS + " ms");
            return false;
        }
        return bootstrapped;
    }
}
