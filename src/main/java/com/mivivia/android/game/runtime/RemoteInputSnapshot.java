/*
 * Holds the latest remote controller input for players 1 and 2 in two static slots. Instance
 * methods, reached through getInstance, write key and hat state and connection flags, while static
 * methods read them back. Each write under the slot lock bumps sequence, and any other player
 * index reads as key 0 and hat DPAD_NONE. The get methods also log once, on the first read after
 * input has arrived, while the peek methods read without logging.
 */
package com.mivivia.android.game.runtime;

import app.core.AppUtil;
import app.core.RemoteInputSlot;
import app.core.RemoteInputSnapshotHolder;
import app.core.StringBuilderUtils;

public final class RemoteInputSnapshot {
    /**
     * Hat value reported when there is no direction or no slot; normalizeHat maps anything outside
     * 0 to 7 to it, so 8 or -1 become 15.
     */
    public static final int DPAD_NONE = 15;

    private static final RemoteInputSlot SLOT_1 = new RemoteInputSlot();
    private static final RemoteInputSlot SLOT_2 = new RemoteInputSlot();
    /**
     * Ensures the read log line is written once per reset.
     */
    private static volatile boolean jniReadLogged;

    public static int getUdpKeyStatus(int playerIndex) {
        RemoteInputSlot slot = slotFor(playerIndex);
        if (slot == null) return 0;
        maybeLogJniRead(playerIndex, slot);
        return slot.keyStatus;
    }

    public static int getUdpHatStatus(int playerIndex) {
        RemoteInputSlot slot = slotFor(playerIndex);
        if (slot == null) return DPAD_NONE;
        maybeLogJniRead(playerIndex, slot);
        return slot.hatStatus;
    }

    public static int peekUdpKeyStatus(int playerIndex) {
        RemoteInputSlot slot = slotFor(playerIndex);
        return slot == null ? 0 : slot.keyStatus;
    }

    public static int peekUdpHatStatus(int playerIndex) {
        RemoteInputSlot slot = slotFor(playerIndex);
        return slot == null ? DPAD_NONE : slot.hatStatus;
    }

    public static int getSequence(int playerIndex) {
        RemoteInputSlot slot = slotFor(playerIndex);
        return slot == null ? 0 : slot.sequence;
    }

    public static boolean isPlayerConnected(int playerIndex) {
        RemoteInputSlot slot = slotFor(playerIndex);
        return slot != null && slot.connected;
    }

    /**
     * Returns both slots to their idle values and re-arms the one-time read log.
     */
    public static void reset() {
        SLOT_1.keyStatus = 0;
        SLOT_1.hatStatus = DPAD_NONE;
        SLOT_1.sequence = 0;
        SLOT_1.connected = false;
        SLOT_2.keyStatus = 0;
        SLOT_2.hatStatus = DPAD_NONE;
        SLOT_2.sequence = 0;
        SLOT_2.connected = false;
        jniReadLogged = false;
    }

    private static RemoteInputSlot slotFor(int playerIndex) {
        if (playerIndex == 1) return SLOT_1;
        if (playerIndex == 2) return SLOT_2;
        return null;
    }

    private static int normalizeHat(int hatStatus) {
        return hatStatus >= 0 && hatStatus <= 7 ? hatStatus : DPAD_NONE;
    }

    private static void maybeLogJniRead(int playerIndex, RemoteInputSlot slot) {
        // No log appears before the first applyButtonInput, since sequence is still 0.
        if (jniReadLogged || slot.sequence <= 0) return;
        jniReadLogged = true;
        AppUtil.logInfo("JNI_READ_OK",
                StringBuilderUtils.formatWithIndex(playerIndex,
                        "aidl_to_unity=success pNo=", " key=").append(slot.keyStatus)
                        .append(" hat=").append(slot.hatStatus)
                        .append(" seq=").append(slot.sequence)
                        .append(" ").append(AppUtil.processInfo()).toString());
    }

    private RemoteInputSnapshot() {}

    public RemoteInputSnapshot(int ignored) {
        this();
    }

    public static RemoteInputSnapshot getInstance() { return RemoteInputSnapshotHolder.INSTANCE; }

    public void applyButtonInput(int playerIndex, int keyStatus, int hatStatus) {
        RemoteInputSlot slot = slotFor(playerIndex);
        if (slot == null) return;
        // The three fields change together under the slot's monitor; the static readers do not
        // take this lock.
        synchronized (slot) {
            slot.keyStatus = keyStatus;
            slot.hatStatus = normalizeHat(hatStatus);
            slot.sequence++;
        }
    }

    public void setPlayerConnected(int playerIndex, boolean connected) {
        RemoteInputSlot slot = slotFor(playerIndex);
        if (slot == null) return;
        slot.connected = connected;
    }
}
