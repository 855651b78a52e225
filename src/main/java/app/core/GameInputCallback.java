/*
 * Binder interface for calls from the host to the runtime. It carries button and stick input per
 * player number, player connects and disconnects, dialogs, a forced stop, status pulses and a
 * countdown.
 */
package app.core;

import android.os.IInterface;

/**
 * IGameInputCallback: what the host sends to the game runtime. GameInputCallbackStub receives it
 * in the runtime process; BridgeCallback sends it from the host's bridge service.
 */
public interface GameInputCallback extends IInterface {
    /**
     * Interface token that both sides must share; Binder rejects calls checked against a different
     * descriptor.
     */
    String DESCRIPTOR = "com.mivivia.android.core.controller.api.IGameInputCallback";

    void onButtonInput(int pNo, int key, int hat, float[] stick0, float[] stick1);

    void onPlayerConnected(int pNo);

    void onPlayerDisconnected(int pNo);

    void onShowDialog(String type, String title, String message);

    void onForceStop(String reason);

    /** Billing pulse: session, sequence number, flag and proof value. */
    void onStatusUpdate(String status, long time, boolean enabled, long value);

    void onCountdown(int remaining, int limit, boolean enabled, boolean periodic);
}
