/*
 * Serves the game runtime's binder calls on the host side: onTransact unpacks each transaction
 * code and passes it to registerCallback, unregisterCallback or setActive. Registration and
 * removal change the service's callback and death recipient under the service's own monitor, so
 * they serialise with any other code that locks the service. Each new callback is sent the players
 * already connected, and setActive only records the controller-connected flag in
 * ClientConnectionState.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.mivivia.android.feature.controller.bridge.GameInputBridgeService;

/**
 * The bridge service's side of IGameHostControl. The game runtime registers its input callback
 * here (one at a time); its death releases it (ServiceBinderDeathRecipient).
 */
public final class BridgeBinder extends Binder implements ConnectionSink {
    public final GameInputBridgeService service;

    public BridgeBinder(GameInputBridgeService service) {
        this.service = service;
        // Lets queryLocalInterface with DESCRIPTOR return this object, so a caller in the same
        // process gets it directly instead of going through transactions.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        switch (code) {
            case 1: {
                // enforceInterface throws SecurityException when the parcel's interface token is
                // not DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                IBinder callback = data.readStrongBinder();
                registerCallback(callback == null ? null : new BridgeCallback(callback));
                reply.writeNoException();
                return true;
            }
            case 2: {
                data.enforceInterface(DESCRIPTOR);
                IBinder callback = data.readStrongBinder();
                // A fresh wrapper works here because unregisterCallback matches by binder
                // identity, not by wrapper object.
                unregisterCallback(callback == null ? null : new BridgeCallback(callback));
                reply.writeNoException();
                return true;
            }
            case 6:
                data.enforceInterface(DESCRIPTOR);
                // Any non-zero int means active, and no reply is written for this code.
                setActive(data.readInt() != 0);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * Replaces any earlier callback, watches the new one's process, and replays the players that
     * are already connected.
     */
    @Override
    public void registerCallback(GameInputCallback callback) throws RemoteException {
        if (callback == null) {
            AppUtil.logWarning("SVC_REGISTER", "skipped reason=null_callback");
            return;
        }
        // A callback that is not already a BridgeCallback is rewrapped around its binder, so the
        // service always stores one type.
        BridgeCallback bridgeCallback = callback instanceof BridgeCallback
                ? (BridgeCallback) callback : new BridgeCallback(callback.asBinder());
        IBinder binder = bridgeCallback.asBinder();
        synchronized (service) {
            service.releaseCallback();
            ServiceBinderDeathRecipient recipient = new ServiceBinderDeathRecipient(service, binder);
            // linkToDeath throws RemoteException when the remote process is already dead; by then
            // the earlier callback has been released, and no new one is stored.
            binder.linkToDeath(recipient, 0);
            service.deathRecipient = recipient;
            service.callback = bridgeCallback;
            ClientConnectionState.active.set(true);
        }
        AppUtil.logInfo("SVC_REGISTER", "callback=" + binder + " " + AppUtil.processInfo());
        // Runs outside the lock after the new callback is in place, so every player already
        // connected is reported to it.
        GameInputBridgeService.replayConnectedPlayers(service);
    }

    /** Only the registered callback can be unregistered. */
    @Override
    public void unregisterCallback(GameInputCallback callback) {
        synchronized (service) {
            BridgeCallback current = service.callback;
            // Compares binders by identity, so a null argument, no registered callback, or a
            // callback from another binder leaves the registration untouched.
            if (callback == null || current == null || current.asBinder() != callback.asBinder()) {
                AppUtil.logInfo("SVC_UNREGISTER", "skipped reason=not_registered");
                return;
            }
            service.releaseCallback();
        }
        AppUtil.logInfo("SVC_UNREGISTER", AppUtil.processInfo());
    }

    @Override
    public void setActive(boolean active) {
        ClientConnectionState.gameControllerConnected.set(active);
        AppUtil.logInfo("SVC_SET_ACTIVE", "connected=" + active);
    }
}
