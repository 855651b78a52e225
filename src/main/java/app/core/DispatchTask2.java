/*
 * Runnable that performs one of six deferred actions chosen by kind, reading up to four untyped
 * payloads whose meaning depends on that kind: a network-disconnect dialog, a QR render on a
 * control slot, a fade into a fullscreen player, the game host's dialogs and controller prompt, a
 * lobby carousel refresh for the selected item, and delivery of a payment failure. Each
 * constructor fixes which slot holds which value, and run casts them back, so a payload of the
 * wrong type for its kind throws ClassCastException.
 */
package app.core;

import kotlin.jvm.functions.Function2;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.media3.ui.PlayerView;

import com.norvavio.paymentsdk.PaymentCallback;
import com.norvavio.paymentsdk.PaymentFailureCode;
import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.widget.TvHorizontalGridView;
import com.mivivia.android.feature.gamedetail.view.GameDetailControlSlotView;
import com.mivivia.android.feature.lobby.LobbyActivity;
import com.mivivia.android.game.runtime.UnityGameHostActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class DispatchTask2 implements Runnable {
    /**
     * Selects the branch in run: 0 to 4 are explicit cases, and every other value, including the 5
     * set by the payment constructor, goes to the payment-failure branch.
     */
    public final int kind;
    public final Object payload1;
    public final Object payload2;
    public final Object payload3;
    public final Object payload4;

    /**
     * Payment-failure form: kind 5 with the callback, failure code, message and extra JSON in
     * slots one to four.
     */
    public DispatchTask2(PaymentCallback callback, PaymentFailureCode code, String message, String error) {
        this.kind = 5;
        this.payload1 = callback;
        this.payload2 = code;
        this.payload3 = message;
        this.payload4 = error;
    }

    @Override
    public void run() {

        switch (kind) {
            case 0: {
                DialogHost host = (DialogHost) payload1;
                ActivityHost activity = (ActivityHost) payload2;
                String message = (String) payload3;
                Integer code = (Integer) payload4;

                // Nothing is shown for a finishing activity, and the recorded dialog state is left
                // as it is.
                boolean canShow = !activity.isFinishing();
                if (canShow) {
                    TvGeneralDialog currentDialog = host.dialogRef != null ? host.dialogRef.get() : null;
                    ActivityHost refActivity = host.activityRef != null ? host.activityRef.get() : null;

                    // A dialog is reused only while it is still showing and was built for this
                    // same live activity; otherwise any old dialog is dismissed and a fresh one
                    // made.
                    if (currentDialog == null || !currentDialog.isShowing() || refActivity == null || refActivity.isFinishing() || refActivity != activity) {
                        if (host.dialogRef != null) {
                            TvGeneralDialog existing = host.dialogRef.get();
                            if (existing != null) {
                                existing.dismissDialog();
                            }
                        }
                        // Clearing both references first means a throw while building the new
                        // dialog leaves the host with no dialog recorded.
                        host.dialogRef = null;
                        host.activityRef = null;

                        String title = (message != null) ? message : activity.getString(R.string.network_disconnect_dialog_title);
                        // A code is appended zero-padded to four digits: a null message with code
                        // 7 gives the default title followed by " (0007)".
                        if (code != null) {
                            title = title + " (" + String.format("%04d", code) + ")";
                        }
                        TvGeneralDialogConfig config = new TvGeneralDialogConfig(title, null, null,
                                Objects.requireNonNull(activity.getString(R.string.network_disconnect_dialog_primary)),
                                activity.getString(R.string.network_disconnect_dialog_secondary),
                                new ReconnectListener(host, activity), null, 134);
                        TvGeneralDialog dialog = new TvGeneralDialog(activity, config);
                        // Weak references let the activity and dialog be collected while the host
                        // still holds them; the reuse check above treats a cleared reference as
                        // absent.
                        host.activityRef = new WeakReference<>(activity);
                        host.dialogRef = new WeakReference<>(dialog);
                        dialog.show();
                    }
                }
                return;
            }
            case 1: {
                GameDetailControlSlotView view = (GameDetailControlSlotView) payload1;
                DatabaseHolder entry = (DatabaseHolder) payload2;
                @SuppressWarnings("unchecked")
                Function2<String, Integer, Bitmap> generator = (Function2<String, Integer, Bitmap>) payload4;
                String text = (String) payload3;
                // Posted by showQr until the slot is laid out: renders the QR now.
                GameDetailControlSlotView.renderQr(view, entry, generator, text);
                return;
            }
            case 2: {
                FullscreenPreviewController controller = (FullscreenPreviewController) payload1;
                VideoPage page = (VideoPage) payload2;
                PlayerView playerView = (PlayerView) payload4;
                ImageTransition imageTransition = (ImageTransition) payload3;

                // The pending transition is cleared even when the fade below is skipped.
                controller.pendingTransition = null;
                // The fade runs only while the controller is visible and not closing.
                if (!controller.closing && controller.isVisible()) {
                    // The hero's player moves to the fullscreen player view.
                    page.mediaView.detachPlayerView(playerView);
                    imageTransition.cancel();
                    playerView.setVisibility(View.VISIBLE);
                    playerView.setAlpha(0.0f);
                    controller.contentReady = true;
                    // The player fades from 0 to 1; contentReady is set before the animation
                    // starts, not when it ends.
                    imageTransition.animateAlpha(playerView, 0.0f, 1.0f, new MultiTask(playerView, (WarmupTask) null));
                }
                return;
            }
            case 3: {
                GameActivityBase activity = (GameActivityBase) payload1;
                String dialogType = (String) payload3;
                String title = (String) payload2;
                String message = (String) payload4;
                // Nulls become empty strings so the equals checks and isEmpty tests below never
                // see null.
                if (dialogType == null) {
                    dialogType = "";
                }
                if (title == null) {
                    title = "";
                }
                if (message == null) {
                    message = "";
                }
                // A finishing activity ignores every dialog type.
                if (activity.isFinishing()) {
                    return;
                }
                // Dismiss type closes and drops the controller prompt if one exists, then stops
                // without touching the countdown.
                if ("no_controller_dismiss".equals(dialogType)) {
                    GameController controller = activity.gameController;
                    if (controller != null) {
                        controller.dismiss();
                        activity.gameController = null;
                        AppUtil.logInfo("NO_CTRL_DISMISS", AppUtil.processInfo());
                    }
                    return;
                }
                if ("no_controller".equals(dialogType) || "no_controller_pause".equals(dialogType)) {
                    // The pause type also injects a short menu input for the active player before
                    // the prompt is shown.
                    if ("no_controller_pause".equals(dialogType)) {
                        GameInputCallbackStub page = ConnMotionReporter.motionTracker;
                        TaskRunner resetAction = page.resetTask;
                        Handler handler = page.mainHandler;
                        int pnFromSensor = page.activePlayer.get();

                        // Only players 1 and 2 are kept; any other reading, e.g. 0 or 3, falls
                        // back to player 1.
                        int playerId = (pnFromSensor == 1 || pnFromSensor == 2) ? pnFromSensor : 1;

                        page.menuPulsePlayer.set(playerId);
                        // The pulse deadline is 100 ms ahead on the uptime clock, which does not
                        // advance during deep sleep.
                        page.menuPulseDeadline.set(SystemClock.uptimeMillis() + 100L);
                        page.snapshot.applyButtonInput(playerId, 1024, 15);

                        AppUtil.logInfo("MENU_PULSE", "pNo=" + playerId + " key=1024 hat=15 " + AppUtil.processInfo());
                        // Removing first keeps a single pending reset, re-armed 50 ms ahead even
                        // if an earlier one was queued.
                        handler.removeCallbacks(resetAction);
                        handler.postDelayed(resetAction, 50L);
                    }

                    if (!activity.isFinishing()) {
                        // The title selects the mode; any unrecognised title, including an empty
                        // one, gives VIRTUAL_PAD.
                        ControllerMode mode = "BUY_CONTROLLER".equals(title) ? ControllerMode.BUY_CONTROLLER
                                : "MOTION_ONLY".equals(title) ? ControllerMode.MOTION_ONLY
                                : "VIRTUAL_PAD".equals(title) ? ControllerMode.VIRTUAL_PAD
                                : ControllerMode.VIRTUAL_PAD;
                        int qrLen = message.length();
                        Bitmap qrBitmap = null;
                        // A blank message skips encoding, so no prompt is shown; an encoding
                        // exception is logged and has the same effect.
                        if (!message.trim().isEmpty()) {
                            int qrSize = activity.getResources().getDimensionPixelSize(R.dimen.no_controller_qr_size);
                            try {
                                qrBitmap = CompatUtils.createQrBitmap(qrSize, message);
                                AppUtil.logInfo("NO_CTRL_QR_ENCODE", "success=true qrLen=" + qrLen);
                            } catch (Exception e) {
                                AppUtil.logDebug("NO_CTRL_QR_ENCODE", "success=false qrLen=" + qrLen);
                                qrBitmap = null;
                            }
                        }
                        boolean shouldShow = qrBitmap != null;
                        if (shouldShow) {
                            AppUtil.logInfo("NO_CTRL_SHOW", "mode=" + mode.name()
                                    + " qrLen=" + qrLen
                                    + " " + AppUtil.processInfo());

                            // The controller prompt is created once and reused by later calls
                            // until the dismiss type clears it.
                            if (activity.gameController == null) {
                                activity.gameController = new GameController(activity);
                            }
                            activity.gameController.show(qrBitmap, DeviceType.CONTROLLER, mode);
                        } else {
                            AppUtil.logDebug("NO_CTRL_SHOW",
                                    "skip dialog qrBitmap=null mode=" + mode.name()
                                            + " qrLen=" + qrLen + " "
                                            + AppUtil.processInfo());
                        }
                    }
                } else {
                    // Every other type first stops the countdown: the pending tick is removed, its
                    // fields reset, and the overlay hidden if present.
                    activity.countdownHandler.removeCallbacks(activity.countdownTick);
                    activity.countdownSeconds = -1;
                    activity.countdownPaused = false;
                    if (activity.countdownOverlay != null) {
                        activity.countdownOverlay.setVisibility(View.GONE);
                    }
                    activity.countdownActive = false;
                    activity.countdownTotal = 0;
                    // True for the "network" type and false for "notime"; it picks the
                    // network-lost texts, the analytics popup id and the single-button dialog.
                    boolean isNoTimeCharge = "network".equals(dialogType);
                    if ("notime".equals(dialogType) || isNoTimeCharge) {
                        // A new dialog is built only when none is recorded or the recorded one is
                        // no longer showing, so repeated calls do not stack dialogs.
                        if (activity.mainActivityRef == null || !activity.mainActivityRef.isShowing()) {
                            // Caller-supplied title and message win; empty ones take the string
                            // resource for the type.
                            if (title.isEmpty()) {
                                title = isNoTimeCharge ? activity.getString(R.string.billing_network_lost_title)
                                        : activity.getString(R.string.billing_notime_title);
                            }
                            if (message.isEmpty()) {
                                message = isNoTimeCharge ? activity.getString(R.string.billing_network_lost_message)
                                        : activity.getString(R.string.billing_notime_message);
                            }
                            if (isNoTimeCharge) {
                                // The activity must be a UnityGameHostActivity here. The game id
                                // gets a "game_" prefix unless it is empty or already starts with
                                // it: "42" becomes "game_42", while "game_42" stays as it is.
                                String gId = ((UnityGameHostActivity) activity).gameId;
                                String nqActivity = "game_playing";
                                if (gId.length() != 0 && !StringUtils3.startsWith(gId, "game_", false)) {
                                    gId = "game_" + gId;
                                }
                                String nqId = gId;
                                AnalyticsReporter.reportPageShowWithDefaults(nqActivity, null, kotlin.collections.MapsKt.mapOf(new kotlin.Pair<>("popupid", "network_error"), new kotlin.Pair<>("game_id", nqId)), 2);
                            } else {
                                String gId = ((UnityGameHostActivity) activity).gameId;
                                String nqActivity = "game_playing";
                                if (gId.length() != 0 && !StringUtils3.startsWith(gId, "game_", false)) {
                                    gId = "game_" + gId;
                                }
                                String nqId = gId;
                                AnalyticsReporter.reportPageShowWithDefaults(nqActivity, null, kotlin.collections.MapsKt.mapOf(new kotlin.Pair<>("popupid", "freetime_used_up"), new kotlin.Pair<>("game_id", nqId)), 2);
                            }
                            // Neither dialog can be cancelled by back or an outside touch; the
                            // network one offers only the dismiss button, the no-time one both
                            // confirm and dismiss, each routed to DialogClickListener by its
                            // index.
                            if (isNoTimeCharge) {
                                activity.mainActivityRef = new AlertDialog.Builder(activity)
                                        .setTitle(title)
                                        .setMessage(message)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.billing_notime_dismiss, new DialogClickListener(activity, 0))
                                        .create();
                            } else {
                                activity.mainActivityRef = new AlertDialog.Builder(activity)
                                        .setTitle(title)
                                        .setMessage(message)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.billing_notime_confirm, new DialogClickListener(activity, 1))
                                        .setNegativeButton(R.string.billing_notime_dismiss, new DialogClickListener(activity, 2))
                                        .create();
                            }
                            activity.mainActivityRef.show();
                        }
                    } else {
                        // Types other than the no-controller, notime and network ones are logged
                        // and ignored, after the countdown has already been stopped.
                        Log.w("UnityGameActivity", "showHostDialog ignored type=" + dialogType);
                    }
                }
                return;
            }
            case 4: {
                LobbyCardAdapter adapter = (LobbyCardAdapter) payload1;
                ArrayList<GameUiModel> items = (ArrayList<GameUiModel>) payload2;
                TvHorizontalGridView grid = (TvHorizontalGridView) payload4;
                CarouselViewHolder holder = (CarouselViewHolder) payload3;

                // Identity check: when the adapter's payload has since been replaced by another
                // list, this task does nothing.
                if ((List) adapter.payload == (List) items) {
                    int currentPos = grid.getSelectedPosition();
                    // A negative selection is treated as the first item; an empty list then fails
                    // the bounds check and nothing is bound.
                    if (currentPos < 0) currentPos = 0;
                    if (currentPos >= 0 && currentPos < items.size()) {
                        HeroCarouselBinding binding = holder.binding;
                        LobbyCardAdapter.bindCarouselItem(binding.title, binding.subtitle, items, currentPos, false);
                        Activity act = ActivityUtils.findActivity(grid);
                        // The background follows the selection only when the activity found for
                        // the grid is a LobbyScreen.
                        LobbyScreen tabHost = act instanceof LobbyScreen ? (LobbyScreen) act : null;
                        if (tabHost != null) {
                            ((LobbyActivity) tabHost).selectFeaturedBackground(currentPos);
                        }
                    }
                }
                return;
            }
            default: {
                PaymentCallback callback = (PaymentCallback) payload1;
                PaymentFailureCode code = (PaymentFailureCode) payload2;
                String message = (String) payload3;
                String extraJson = (String) payload4;
                // The failure is delivered on the thread this task was posted to; a null message
                // falls back to the code's reason, as PaymentSdk does.
                callback.onFailure(code.getCode(), message != null ? message : code.getReason(), extraJson);
                return;
            }
        }
    }

    /**
     * General form: the third argument goes to payload4 and the fourth to payload3, the slot
     * layout the cases above read, e.g. for kind 2 the PlayerView is passed third.
     */
    public DispatchTask2(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.payload1 = first;
        this.payload2 = second;
        this.payload4 = third;
        this.payload3 = fourth;
    }

    /**
     * Host-dialog form with kind 3: the type goes to payload3, the detail used as title to
     * payload2, and the message to payload4.
     */
    public DispatchTask2(GameActivityBase activity, String type, String detail, String message) {
        this.kind = 3;
        this.payload1 = activity;
        this.payload3 = type;
        this.payload2 = detail;
        this.payload4 = message;
    }
}
