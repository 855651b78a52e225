/*
 * Performs one connectivity-monitor step per run, selected by mode. Mode 0 records the current
 * connection state in registered and then registers the receiver, with networkConnected recording
 * whether registration worked. Mode 1 unregisters the receiver only if that flag is set. Any other
 * mode re-checks connectivity and posts a notice to the main thread when the state has flipped.
 */
package app.core;

import android.content.IntentFilter;
import android.util.Log;

public final class ConnectivityCheckTask implements Runnable {
    public final int mode;
    public final ConnectivityMonitor monitor;

    public ConnectivityCheckTask(ConnectivityMonitor connectivityMonitor, int mode) {
        this.mode = mode;
        this.monitor = connectivityMonitor;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        ConnectivityMonitor connectivityMonitor = this.monitor;
        switch (mode) {
            case 0:
                // Takes the state snapshot before registering, so the first later change check has
                // a baseline to compare against.
                connectivityMonitor.registered = connectivityMonitor.isConnected();
                try {
                    connectivityMonitor.appContext.registerReceiver(connectivityMonitor.receiver,
                            new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                    connectivityMonitor.networkConnected = true;
                    return;
                } catch (SecurityException e) {
                    if (Log.isLoggable("ConnectivityMonitor", 5)) {
                        Log.w("ConnectivityMonitor", "Failed to register", e);
                    }
                    connectivityMonitor.networkConnected = false;
                    return;
                }
            case 1:
                // Clears the flag before unregistering, so a second call does nothing instead of
                // unregistering twice.
                if (connectivityMonitor.networkConnected) {
                    connectivityMonitor.networkConnected = false;
                    connectivityMonitor.appContext.unregisterReceiver(connectivityMonitor.receiver);
                    return;
                }
                return;
            default:
                boolean wasConnected = connectivityMonitor.registered;
                connectivityMonitor.registered = connectivityMonitor.isConnected();
                // Only a real change in state posts a notice; the BooleanTask carries the new
                // value to the main handler.
                if (wasConnected != connectivityMonitor.registered) {
                    Log.isLoggable("ConnectivityMonitor", 3);
                    ConnectivityMonitor connectivityMonitor2 = this.monitor;
                    boolean connected = connectivityMonitor2.registered;
                    BooleanTask notifier = new BooleanTask(2, connectivityMonitor2, connected);
                    MathUtils.mainHandler().post(notifier);
                    return;
                }
                return;
        }
    }
}
