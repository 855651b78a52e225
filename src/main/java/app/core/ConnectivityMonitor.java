/*
 * Answers whether the device is online and reacts to connectivity broadcasts. The receiver does no
 * work on the broadcast thread; it queues a mode-2 ConnectivityCheckTask on the executor.
 * isConnected queries ConnectivityManager through the application context and treats any runtime
 * failure as connected. The listener list and the two volatile flags are state shared between
 * executor tasks and callers.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.bumptech.glide.manager.ConnectivityMonitor.ConnectivityListener;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Watches the network through the connectivity broadcast (before API 24). ConnectivityCheckTask
 * registers (mode 0), unregisters (mode 1) and re-checks (mode 2) on the executor; listeners hear
 * about changes on the main thread.
 */
public final class ConnectivityMonitor {
    public final Context appContext;
    public final Executor executor;
    public final ArrayList<ConnectivityListener> listeners = new ArrayList<>();
    /** Whether the network was connected at the last check. */
    public volatile boolean registered;
    /** Whether the receiver is registered. */
    public volatile boolean networkConnected;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored. Each broadcast only queues a re-check task on the
            // executor, which keeps onReceive short.
            executor.execute(new ConnectivityCheckTask(ConnectivityMonitor.this, 2));
        }
    };

    public ConnectivityMonitor(Context context, Executor executor) {
        // Keeping the application context rather than the given one avoids holding an Activity for
        // as long as the monitor lives.
        this.appContext = context.getApplicationContext();
        this.executor = executor;
    }

    /** True when the active network is connected; a failure to ask counts as connected. */
    @SuppressWarnings("deprecation")
    public final boolean isConnected() {
        try {
            ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network, and that is reported as
            // disconnected.
            return info != null && info.isConnected();
        } catch (RuntimeException e) {
            // Level 5 is Log.WARN, so the warning is printed only when this tag is loggable at
            // warn level.
            if (Log.isLoggable("ConnectivityMonitor", 5)) {
                Log.w("ConnectivityMonitor", "Failed to determine connectivity status when connectivity changed", e);
            }
            // Assuming connected on failure means a failed query never makes callers treat the
            // network as down.
            return true;
        }
    }
}
