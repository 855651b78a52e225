/*
 * Callback contract for network type changes, delivered as an integer state.
 */
package app.core;

/** Hears each change of the network type a NetworkStateMonitor reports. */
public interface NetworkStateListener {
    void onNetworkStateChanged(int state);
}
