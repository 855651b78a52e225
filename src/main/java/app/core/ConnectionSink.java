/*
 * A Binder interface contract, so every method can throw RemoteException when the other side
 * cannot be reached. A caller registers a GameInputCallback before expecting events, and
 * unregisters that same instance to stop them.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * IGameHostControl: what the game runtime asks of the host's input bridge service (transactions 1
 * registerCallback, 2 unregisterCallback, 6 setActive one-way).
 */
public interface ConnectionSink extends IInterface {
    /**
     * Written as the interface token of each transaction and checked by the receiving side, so
     * both ends must use exactly this string.
     */
    String DESCRIPTOR = "com.mivivia.android.core.controller.api.IGameHostControl";

    void registerCallback(GameInputCallback callback) throws RemoteException;

    void unregisterCallback(GameInputCallback callback) throws RemoteException;

    /** The game's own controller (USB dongle) is connected or not. */
    void setActive(boolean active) throws RemoteException;
}
