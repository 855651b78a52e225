/*
 * Runs one host-activity step chosen by kind, reading and writing shared fields on the
 * GameActivityBase it holds. Some steps post other instances. The finish-to-host step queues a
 * kind 4 finish on the UI thread. The countdown tick reposts the host's countdownTick every 1000
 * ms. The probe reposts dongleProbeTask every 500 ms while dongleProbeRunning is set. The
 * finish-to-host, loading-hide and countdown steps cast the host to UnityGameHostActivity, so that
 * subtype is a precondition for them.
 */
package app.core;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sylatro.usbandroidplayer.USB_JS_Dongle;
import com.unity3d.player.UnityPlayer;
import com.mivivia.android.game.runtime.UnityGameHostActivity;

/**
 * Runs one of several host-activity tasks selected by {@code kind}.
 */
public final class HostTaskRunnable implements Runnable {

    public final int kind;
    public final GameActivityBase host;

    public HostTaskRunnable(GameActivityBase host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: //  finishToHost
            {
                UnityGameHostActivity activity =
                        (UnityGameHostActivity) host;
                Toast toast = host.exitToast;
                // Any pending exit toast is cancelled and cleared, so a later check finds no
                // toast.
                if (toast != null) {
                    toast.cancel();
                    host.exitToast = null;
                }
                // The probe flag is cleared and its pending post removed before disconnecting. The
                // probe checks the flag on each run, so it cannot run again against the
                // disconnected dongle.
                host.dongleProbeRunning = false;
                host.overlayHandler.removeCallbacks(
                        host.dongleProbeTask);
                host.disconnectDongle("finishToHost");
                activity.reportSessionEnd("finish_to_host");
                // Finishing is posted as a separate kind 4 step, which skips finish() if the
                // activity is already finishing.
                host.runOnUiThread(
                        new HostTaskRunnable(host, 4));
                break;
            }
            case 1: //  dongle setup
            {
                // resumed makes setup run at most once. It is set only after the dongle and
                // message steps complete, so a throw before that leaves it false and a later run
                // can retry.
                if (host.resumed) {
                    break;
                }
                try {
                    // With no dongle, the game-mode and probe steps are skipped, but the tip
                    // messages, the resumed flag and the hall and joystick calls still run.
                    USB_JS_Dongle dongle = host.GetDongle();
                    if (dongle != null) {
                        dongle.SetGameMode((byte) 1);
                        host.syncDongleCallback();
                        host.reportConnectionState("dongle_ready", null);
                        // Poll the dongle every 500 ms in the game runtime process.
                        if (GameActivityBase
                                .isGameRuntimeProcess()) {
                            host.dongleProbeRunning = true;
                            // Removing before posting keeps at most one probe pending.
                            host.overlayHandler.removeCallbacks(
                                    host.dongleProbeTask);
                            host.overlayHandler.postDelayed(
                                    host.dongleProbeTask, 500);
                        }
                    }
                    UnityPlayer.UnitySendMessage(
                            "JoysticTipUI", "HideTip", "");
                    UnityPlayer.UnitySendMessage(
                            "JoystickTipUI", "HideTip", "");
                    host.resumed = true;
                    host.HallName();
                    host.GetJoystickType();
                } catch (Throwable t) {
                    Log.w("UnityGameActivity",
                            "Phone touch mode setup failed", t);
                }
                break;
            }
            case 2: //  HEALTH_3S
                host.logState("HEALTH_3S", 3000);
                break;
            case 3: //  HEALTH_10S
                host.logState("HEALTH_10S", 10000);
                break;
            case 4: //  finish
                if (!host.isFinishing()) {
                    host.finish();
                }
                break;
            case 5: //  hide loading overlay
            {
                // backPending makes the hide run once. The hide is also skipped when there is no
                // overlay or the activity is finishing.
                if (host.backPending
                        || host.loadingOverlay == null
                        || host.isFinishing()) {
                    break;
                }
                host.backPending = true;
                host.overlayHandler.removeCallbacks(
                        host.overlayHideTask);
                final View overlay = host.loadingOverlay;
                final int fadeMs = 320;
                DiagnosticLog.logFailureMessage(
                        ((UnityGameHostActivity) host).gameId,
                        "LOADING_HIDE",
                        "fadeMs=" + fadeMs);
                // ShowExportResultTask kind 27 runs only when the fade ends.
                overlay.animate()
                        .alpha(0f)
                        .setDuration(fadeMs)
                        .withEndAction(new ShowExportResultTask(
                                host, 27, overlay))
                        .start();
                break;
            }
            case 6: //  countdown tick
            {
                HostTaskRunnable tick = host.countdownTick;
                Handler handler = host.countdownHandler;
                // A missing or hidden overlay makes the tick return without rescheduling, which
                // ends the countdown loop.
                if (host.countdownOverlay == null
                        || host.countdownOverlay.getVisibility()
                        != View.VISIBLE) {
                    break;
                }

                // countdownSeconds holds the remaining time, countdownTotal the seconds left on
                // display, and countdownPaused whether the zero broadcast has already been
                // requested.
                int nextRemaining = host.countdownSeconds;
                int nextDisplayLeft = host.countdownTotal;
                boolean nextTerminalRequested = host.countdownPaused;
                boolean shouldRequestTerminal = false;

                // Example: remaining 1, display 5, not requested becomes remaining 0, display 4,
                // requested true, with one broadcast and a reschedule. The next tick keeps
                // remaining 0, moves display to 3 and sends no second broadcast.
                if (nextRemaining > 0) {
                    nextRemaining -= 1;
                }
                if (nextRemaining <= 0) {
                    if (!nextTerminalRequested) {
                        nextTerminalRequested = true;
                        shouldRequestTerminal = true;
                        nextRemaining = 0;
                    } else {
                        nextRemaining = 0;
                    }
                }

                TickResult tickResult;
                // When the display count drops to zero, the result asks to hide the overlay,
                // clears the requested flag and asks for no reschedule. When display is already 0,
                // the tick reschedules only while remaining is above 0.
                if (nextDisplayLeft > 0) {
                    nextDisplayLeft -= 1;
                    if (nextDisplayLeft <= 0) {
                        tickResult = new TickResult(
                                nextRemaining,
                                0,
                                false,
                                shouldRequestTerminal,
                                true,
                                false);
                    } else {
                        tickResult = new TickResult(
                                nextRemaining,
                                nextDisplayLeft,
                                nextTerminalRequested,
                                shouldRequestTerminal,
                                false,
                                nextRemaining > 0 || nextDisplayLeft > 0);
                    }
                } else {
                    tickResult = new TickResult(
                            nextRemaining,
                            nextDisplayLeft,
                            nextTerminalRequested,
                            shouldRequestTerminal,
                            false,
                            nextRemaining > 0 || nextDisplayLeft > 0);
                }

                host.countdownSeconds = tickResult.remainingSec;
                host.countdownTotal = tickResult.displayLeftSec;
                host.countdownPaused = tickResult.terminalRequested;
                host.refreshCountdownText();

                // The zero broadcast is limited to this package and carries the game id. It is
                // sent only when a session id exists; otherwise only a warning is logged. Either
                // way the requested flag stays set, so the broadcast is not attempted again.
                if (tickResult.shouldRequestTerminal) {
                    Intent intent = new Intent(
                            "com.mivivia.android.action.GAME_COUNTDOWN_ZERO");
                    intent.setPackage(host.getPackageName());
                    UnityGameHostActivity timeoutActivity =
                            (UnityGameHostActivity) host;
                    intent.putExtra("extra_game_id",
                            timeoutActivity.gameId);
                    String billingSessionId = host.sessionId;
                    if (billingSessionId == null
                            || billingSessionId.isEmpty()) {
                        Log.w("UnityGameActivity",
                                "COUNTDOWN_ZERO skipped: missing billingSessionId "
                                        + "gameId=" + timeoutActivity.gameId);
                    } else {
                        intent.putExtra("extra_session_id",
                                billingSessionId);
                        host.sendBroadcast(intent);
                        DiagnosticLog.logFailureMessage(
                                timeoutActivity.gameId, "COUNTDOWN_ZERO",
                                "session=" + billingSessionId);
                    }
                }
                // Hiding sets countdownActive, removes pending ticks, resets countdownSeconds to
                // -1 and countdownPaused to false, and hides the overlay, so no tick runs until
                // one is posted again.
                if (tickResult.hideByDisplayExpiry) {
                    host.countdownActive = true;
                    handler.removeCallbacks(tick);
                    host.countdownSeconds = -1;
                    host.countdownPaused = false;
                    if (host.countdownOverlay != null) {
                        host.countdownOverlay.setVisibility(View.GONE);
                    }
                } else if (tickResult.reschedule) {
                    handler.postDelayed(tick, 1000);
                }
                break;
            }
            default: //  dongleProbeTask
                // A cleared flag ends the poll loop here without reposting.
                if (!host.dongleProbeRunning) {
                    break;
                }
                USB_JS_Dongle dongle = null;
                // Any error from GetDongle counts as no dongle for this poll.
                try {
                    dongle = host.GetDongle();
                } catch (Throwable ignored) {
                }
                if (dongle != null
                        && GameActivityBase
                        .isGameRuntimeProcess()) {
                    // Report a connection change seen by polling.
                    boolean now = GameActivityBase.isDongleConnected(
                            dongle);
                    Boolean last = host.lastConnected;
                    // A report is made when no state has been recorded yet or the polled state
                    // differs from lastConnected. This step never writes lastConnected itself.
                    if (last == null || last != now) {
                        host.reportConnectionState("poll_edge", null);
                    }
                }
                // The probe is reposted only while the flag is still set, which keeps the 500 ms
                // poll going.
                if (host.dongleProbeRunning) {
                    host.overlayHandler.postDelayed(
                            host.dongleProbeTask, 500);
                }
                break;
        }
    }
}
