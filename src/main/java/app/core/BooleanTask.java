package app.core;

import com.bumptech.glide.manager.ConnectivityMonitor.ConnectivityListener;

import java.util.ArrayList;

/**
 * Tells a connectivity monitor's listeners the new connected state (kind 2), on the thread it is
 * posted to.
 */
public final class BooleanTask implements Runnable {
    public final int kind;
    public final ConnectivityMonitor monitor;
    public final boolean value;

    public BooleanTask(int kind, ConnectivityMonitor monitor, boolean value) {
        this.kind = kind;
        this.monitor = monitor;
        this.value = value;
    }

    @Override
    public final void run() {
        ArrayList<ConnectivityListener> listeners = new ArrayList<>(monitor.listeners);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onConnectivityChanged(value);
        }
    }
}
