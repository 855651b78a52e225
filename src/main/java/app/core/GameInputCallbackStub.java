/*
 * Receives binder transactions for the game input callback interface and decodes each transaction
 * code into one of the callback methods. Player input is mirrored into the shared
 * RemoteInputSnapshot, while per-slot atomic arrays remember the last values so that only the
 * first frame and later changes are logged. A disconnect zeroes the slot's input unless a menu
 * pulse guard for that player is still before its uptime deadline. Countdown, dialog and free-time
 * force-stop callbacks look up the current GameActivityBase through its static Reference and post
 * work to its UI thread. Other force-stop reasons kill the process. resetState restores every
 * field to its initial value and cancels the pending reset task.
 */
package app.core;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;

import com.mivivia.android.game.runtime.RemoteInputSnapshot;
import com.mivivia.android.internal.bridge.NativeBridge;

import java.lang.ref.Reference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.atomic.AtomicLong;

public final class GameInputCallbackStub extends Binder implements GameInputCallback {

    public final RemoteInputSnapshot snapshot;
    public final AtomicBoolean firstReceived = new AtomicBoolean(false);
    // Last delivered values per player slot (slot 0 = P1, slot 1 = P2); Integer.MIN_VALUE means no frame yet.
    public final AtomicIntegerArray hats = new AtomicIntegerArray(new int[]{Integer.MIN_VALUE, Integer.MIN_VALUE});
    /**
     * Paired with hats by slot: onButtonInput stores the hat argument here and the key argument in
     * hats, and a clearing disconnect writes 15 here and 0 in hats.
     */
    public final AtomicIntegerArray buttons = new AtomicIntegerArray(new int[]{Integer.MIN_VALUE, Integer.MIN_VALUE});
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each accepted callback overwrites this with its player number; it starts at 1 and resetState
     * returns it to 1.
     */
    public final AtomicInteger activePlayer = new AtomicInteger(1);
    // Player and uptime deadline for which a disconnect keeps the current input (menu pulse guard).
    public final AtomicInteger menuPulsePlayer = new AtomicInteger(0);
    public final AtomicLong menuPulseDeadline = new AtomicLong(0L);
    /**
     * resetState removes this runnable from mainHandler, so a pending post of it does not survive
     * a reset.
     */
    public final TaskRunner resetTask = new TaskRunner(19, this);

    /**
     * attachInterface registers the descriptor so that a same-process queryLocalInterface call
     * returns this object directly; snapshot is the process-wide RemoteInputSnapshot instance.
     */
    public GameInputCallbackStub() {
        attachInterface(this, "com.mivivia.android.core.controller.api.IGameInputCallback");
        snapshot = RemoteInputSnapshot.getInstance();
    }

    /**
     * With the deadline back at 0, uptime is always at or past it, so the menu pulse guard cannot
     * keep input until it is armed again.
     */
    public void resetState() {
        firstReceived.set(false);
        hats.set(0, Integer.MIN_VALUE);
        hats.set(1, Integer.MIN_VALUE);
        buttons.set(0, Integer.MIN_VALUE);
        buttons.set(1, Integer.MIN_VALUE);
        activePlayer.set(1);
        menuPulsePlayer.set(0);
        menuPulseDeadline.set(0L);
        mainHandler.removeCallbacks(resetTask);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes 1 to 0xFFFFFF are the user transaction range, and only these must carry the
        // interface token; system codes such as INTERFACE_TRANSACTION skip the check.
        // enforceInterface throws SecurityException on a mismatched token.
        if (code >= 1 && code <= 0xFFFFFF) {
            data.enforceInterface("com.mivivia.android.core.controller.api.IGameInputCallback");
        }
        return switch (code) {
            case 1 -> {
                // Arguments are read in the order player, key, hat, then two float arrays, and
                // this order must match the writer exactly.
                onButtonInput(data.readInt(), data.readInt(), data.readInt(),
                        data.createFloatArray(), data.createFloatArray());
                yield true;
            }
            case 2 -> {
                onPlayerConnected(data.readInt());
                yield true;
            }
            case 3 -> {
                onPlayerDisconnected(data.readInt());
                yield true;
            }
            case 4 -> {
                onShowDialog(data.readString(), data.readString(), data.readString());
                yield true;
            }
            case 5 -> {
                onForceStop(data.readString());
                yield true;
            }
            case 6 -> {
                // The payload is read and discarded.
                data.readString();
                data.readLong();
                data.readInt();
                data.readLong();
                data.readLong();
                Handler handler = AppRuntimeState.mainHandler;
                yield true;
            }
            case 7 -> {
                // Case 7 reads one long and ignores it.
                data.readLong();
                Handler handler = AppRuntimeState.mainHandler;
                yield true;
            }
            case 8 -> {
                // The parcel order is enabled, remaining, display, persistent, while onCountdown
                // takes remaining first, so the reads are held in locals and reordered.
                boolean enabled = data.readInt() != 0;
                int remainingSeconds = data.readInt();
                int displaySeconds = data.readInt();
                boolean persistent = data.readInt() != 0;
                onCountdown(remainingSeconds, displaySeconds, enabled, persistent);
                yield true;
            }
            // Answers the descriptor query so that a remote side can confirm which interface it is
            // bound to.
            case INTERFACE_TRANSACTION -> {
                reply.writeString("com.mivivia.android.core.controller.api.IGameInputCallback");
                yield true;
            }
            // Unknown codes fall through to Binder's default handling, which covers system codes
            // such as dump.
            default -> super.onTransact(code, data, reply, flags);
        };
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void onPlayerConnected(int pNo) {
        // Only players 1 and 2 are accepted, mapping to array slots 0 and 1; any other number is
        // logged and dropped before any state changes.
        if (pNo != 1 && pNo != 2) {
            AppUtil.logDebug("CB_CONNECT_DROP", "reason=invalid_pNo pNo=" + pNo);
            return;
        }
        activePlayer.set(pNo);
        snapshot.setPlayerConnected(pNo, true);
        AppUtil.logInfo("CB_CONNECT",
                "aidl_delivery=success"
                        + " pNo=" + pNo
                        + " connected=true "
                        + AppUtil.processInfo());
        ConnMotionReporter.logStatus("after_connect_p" + pNo);
    }

    @Override
    public void onPlayerDisconnected(int pNo) {
        if (pNo != 1 && pNo != 2) {
            AppUtil.logDebug("CB_DISCONNECT_DROP", "reason=invalid_pNo pNo=" + pNo);
            return;
        }
        activePlayer.set(pNo);
        snapshot.setPlayerConnected(pNo, false);
        // Example: with menuPulsePlayer 2 and the deadline at now plus 300 ms, a disconnect of
        // player 2 within 300 ms keeps its input. Player 1, or player 2 after the deadline, is
        // cleared to key 0 and hat 15.
        boolean clearInputs = menuPulsePlayer.get() != pNo
                || SystemClock.uptimeMillis() >= menuPulseDeadline.get();
        if (clearInputs) {
            snapshot.applyButtonInput(pNo, 0, 15);
            int idx = pNo - 1;
            hats.set(idx, 0);
            buttons.set(idx, 15);
        } else {
            AppUtil.logInfo("MENU_PULSE_GUARD",
                    "skip disconnect zero pNo=" + pNo + " " + AppUtil.processInfo());
        }
        // The key value appears only in the log, as 1024 when the guard kept input; the logged hat
        // is 15 in both cases.
        int key = clearInputs ? 0 : 1024;
        int seq = RemoteInputSnapshot.getSequence(pNo);
        AppUtil.logInfo("CB_DISCONNECT",
                "pNo=" + pNo
                        + " cleared=" + clearInputs
                        + " key=" + key
                        + " hat=15"
                        + " seq=" + seq
                        + " " + AppUtil.processInfo());
        ConnMotionReporter.logStatus("after_disconnect_p" + pNo);
    }

    @Override
    public void onButtonInput(int pNo, int key, int hat, float[] stick0, float[] stick1) {
        if (pNo != 1 && pNo != 2) {
            AppUtil.logDebug("CB_BTN_DROP", "reason=invalid_pNo pNo=" + pNo);
            return;
        }
        activePlayer.set(pNo);
        snapshot.applyButtonInput(pNo, key, hat);
        int seq = RemoteInputSnapshot.getSequence(pNo);
        int idx = pNo - 1;
        // compareAndSet succeeds just once, on the first valid button after construction or
        // resetState.
        boolean first = firstReceived.compareAndSet(false, true);
        // Both slots are always updated.
        boolean changed = hats.getAndSet(idx, key) != key
                | buttons.getAndSet(idx, hat) != hat;
        // The first frame logs RECV_OK and returns early, so SNAPSHOT_APPLY is never logged for it
        // even though it also counts as changed.
        if (first) {
            AppUtil.logInfo("RECV_OK", "first=true aidl_delivery=success"
                    + " pNo=" + pNo + " key=" + key + " hat=" + hat + " seq=" + seq
                    + " " + AppUtil.processInfo());
            ConnMotionReporter.logStatus("after_first_btn");
            return;
        }
        // Slots start at Integer.MIN_VALUE, so any real value differs from it; an identical repeat
        // frame logs nothing.
        if (!changed) {
            return;
        }
        AppUtil.logInfo("SNAPSHOT_APPLY", "pNo=" + pNo + " key=" + key + " hat=" + hat + " seq=" + seq
                + " " + AppUtil.processInfo());
    }

    @Override
    public void onCountdown(int remaining, int limit, boolean enabled, boolean periodic) {
        AppUtil.logInfo("CB_COUNTDOWN", "enabled=" + enabled
                + " remaining=" + remaining
                + " display=" + limit
                + " reset=" + periodic
                + " " + AppUtil.processInfo());
        // With no Reference, or a cleared one, there is no activity and the countdown is dropped
        // after logging.
        Reference ref = GameActivityBase.activityRef;
        GameActivityBase activity = ref != null
                ? (GameActivityBase) ref.get()
                : null;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new CountdownTask(activity, enabled, remaining, limit, periodic));
    }

    @Override
    public void onShowDialog(String type, String title, String message) {
        AppUtil.logInfo("CB_SHOW_DIALOG", "type=" + type + " title=" + title + " " + AppUtil.processInfo());
        Reference ref = GameActivityBase.activityRef;
        GameActivityBase activity = ref != null
                ? (GameActivityBase) ref.get()
                : null;
        if (activity == null) {
            return;
        }
        // The dialog is built on the UI thread by DispatchTask2 with the raw type, title and
        // message strings.
        activity.runOnUiThread(new DispatchTask2(activity, type, title, message));
    }

    @Override
    public void onForceStop(String reason) {
        AppUtil.logInfo("CB_FORCE_STOP", "reason=" + reason + " " + AppUtil.processInfo());
        // Free-time exhaustion goes through the activity path; any other reason makes the native
        // call and then kills this process.
        if (ObjectUtils.areEqual(reason, "FREE_TIME_EXHAUSTED")) {
            retryForceStop(0);
            return;
        }
        // Any Throwable from the native call is swallowed, so killProcess still runs.
        try {
            NativeBridge.INSTANCE.nd0();
        } catch (Throwable ignored) {
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * When an activity exists, HostTaskRunnable runs on its UI thread and no retry happens.
     * Otherwise, attempts 0 to 8 post a DelayedPost built from the current attempt to the main
     * looper 500 ms later. Example: attempt 9 gives next as 10, so mayRetry is false and the
     * method logs the give-up and stops.
     */
    public void retryForceStop(int attempt) {
        Reference ref = GameActivityBase.activityRef;
        GameActivityBase activity = ref != null
                ? (GameActivityBase) ref.get()
                : null;
        if (activity != null) {
            activity.runOnUiThread(new HostTaskRunnable(activity, 0));
            return;
        }
        int next = attempt + 1;
        boolean mayRetry = next < 10;
        AppUtil.logError("FORCE_STOP_NO_ACTIVITY",
                "reason=FREE_TIME_EXHAUSTED"
                        + " attempt=" + attempt
                        + " maxAttempts=10"
                        + " " + AppUtil.processInfo(),
                null, 4);
        if (!mayRetry) {
            AppUtil.logError("FORCE_STOP_GIVE_UP",
                    "reason=FREE_TIME_EXHAUSTED"
                            + " activity still null after 10"
                            + " attempts budgetMs=5000"
                            + " " + AppUtil.processInfo(),
                    null, 4);
            return;
        }
        mainHandler.postDelayed(new DelayedPost(attempt, 2, this), 500L);
    }

    @Override
    public void onStatusUpdate(String status, long time, boolean enabled, long value) {
        // Only touches AppRuntimeState so that its static state is initialized.
        Handler handler = AppRuntimeState.mainHandler;
    }
}
