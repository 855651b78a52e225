/*
 * Sends game-input events from the host to the game runtime's callback binder. Each method writes
 * its arguments after the interface token and fires a one-way transaction with its own code: 1 to
 * 6, or 8 for the countdown. Because the calls are one-way, the sender does not wait and gets no
 * reply back. A failure to hand a transaction to the binder comes out as a RemoteException thrown
 * unchecked.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The game runtime's IGameInputCallback as the host's bridge service sees it: each call is one
 * one-way transaction in the order GameInputCallbackStub reads it. A failed transaction is thrown
 * on as RemoteException (undeclared, as from a Kotlin block) for the service to log.
 */
public final class BridgeCallback implements GameInputCallback {
    public final IBinder remote;

    public BridgeCallback(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private Parcel begin() {
        Parcel data = Parcel.obtain();
        // The token lets the receiving stub's enforceInterface accept the parcel.
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    private void send(int code, Parcel data) {
        try {
            // With FLAG_ONEWAY and a null reply, transact returns without waiting for the runtime
            // to handle the call.
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            // This throw never completes normally; writing it as a throw tells the compiler that
            // send ends here.
            throw BridgeCallback.<RuntimeException>sneakyThrow(e);
        } finally {
            // The parcel is recycled in every case, including a failed transact, so it goes back
            // to the pool.
            data.recycle();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so a checked exception can leave a method that
        // declares none.
        throw (T) thrown;
    }

    @Override
    public void onButtonInput(int pNo, int key, int hat, float[] stick0, float[] stick1) {
        Parcel data = begin();
        data.writeInt(pNo);
        data.writeInt(key);
        data.writeInt(hat);
        data.writeFloatArray(stick0);
        data.writeFloatArray(stick1);
        send(1, data);
    }

    @Override
    public void onPlayerConnected(int pNo) {
        Parcel data = begin();
        data.writeInt(pNo);
        send(2, data);
    }

    @Override
    public void onPlayerDisconnected(int pNo) {
        Parcel data = begin();
        data.writeInt(pNo);
        send(3, data);
    }

    @Override
    public void onShowDialog(String type, String title, String message) {
        Parcel data = begin();
        data.writeString(type);
        data.writeString(title);
        data.writeString(message);
        send(4, data);
    }

    @Override
    public void onForceStop(String reason) {
        Parcel data = begin();
        data.writeString(reason);
        send(5, data);
    }

    @Override
    public void onStatusUpdate(String status, long time, boolean enabled, long value) {
        Parcel data = begin();
        data.writeString(status);
        data.writeLong(time);
        // Booleans travel as the ints 1 and 0.
        data.writeInt(enabled ? 1 : 0);
        data.writeLong(value);
        send(6, data);
    }

    /** Parcel order is enabled, remaining, display, persistent (see GameInputCallbackStub). */
    @Override
    public void onCountdown(int remaining, int limit, boolean enabled, boolean periodic) {
        Parcel data = begin();
        data.writeInt(enabled ? 1 : 0);
        data.writeInt(remaining);
        data.writeInt(limit);
        data.writeInt(periodic ? 1 : 0);
        send(8, data);
    }
}
