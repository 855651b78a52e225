/*
 * Network callback that, on each availability, capability or loss event, re-checks whether the
 * device has a usable network through NetworkMonitor.isNetworkAvailable and hands that boolean to
 * the EditorWriter through NetworkMonitor.dispatchOnMain with the given handler. The network named
 * in each event is used only for a null check.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final EditorWriter callback;
    public final Context context;
    public final Handler handler;

    public NetworkChangeCallback(EditorWriter cardInfoCallback, Context context, Handler handler) {
        this.callback = cardInfoCallback;
        this.context = context;
        this.handler = handler;
    }

    public final void onAvailable(Network network) {
        // getClass throws NullPointerException on a null argument; every event method repeats this
        // check.
        network.getClass();
        NetworkMonitor.dispatchOnMain(this.callback, NetworkMonitor.isNetworkAvailable(this.context), this.handler);
    }

    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        network.getClass();
        networkCapabilities.getClass();
        NetworkMonitor.dispatchOnMain(this.callback, NetworkMonitor.isNetworkAvailable(this.context), this.handler);
    }

    /**
     * On loss the state is recomputed through the same check rather than set to false.
     */
    public final void onLost(Network network) {
        network.getClass();
        NetworkMonitor.dispatchOnMain(this.callback, NetworkMonitor.isNetworkAvailable(this.context), this.handler);
    }
}
