/*
 * Hosts a game running in an embedded UnityPlayer. onCreate checks for a recorded preparation
 * error and for extracted game files, puts the data path on the launch intent, then shows a
 * loading overlay on the DecorView that a delayed task hides. onResume wraps the dongle's device
 * callback, reports controller connection to ConnMotionReporter and schedules probe tasks, while
 * onPause and onDestroy cancel them through four main-thread handlers. Back-key exit, a free-time
 * countdown overlay and the Unity command line are handled here as well. Every cast to
 * UnityGameHostActivity assumes the instance is that subclass.
 */
package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylatro.usbandroidplayer.BleUSBDongle;
import com.sylatro.usbandroidplayer.DeviceCallBackInterFace;
import com.sylatro.usbandroidplayer.MyActivity;
import com.sylatro.usbandroidplayer.USB_JS_Dongle;
import com.unity3d.player.UnityPlayer;
import com.mivivia.android.R;
import com.mivivia.android.game.runtime.GamePrepareState;
import com.mivivia.android.game.runtime.HubApplication;
import com.mivivia.android.game.runtime.UnityGameHostActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

public abstract class GameActivityBase extends MyActivity {

    /**
     * The three resume delays are the times after onResume at which the same kind-1
     * HostTaskRunnable is posted, so it runs up to three times: at 500, 1500 and 3000 ms, unless
     * onPause clears them first.
     */
    private static final int RESUME_DELAY_1_MS = 500;

    private static final int RESUME_DELAY_2_MS = 1500;

    private static final int RESUME_DELAY_3_MS = 3000;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the instance being
     * destroyed, so an older instance's destroy cannot clear a newer instance's reference.
     */
    public static WeakReference<GameActivityBase> activityRef;

    /** Device type codes probed on each dongle slot. */
    public static final byte[] CONNECT_TYPES;

    /**
     * While non-null and backPending is false, dispatchTouchEvent sends every touch to this view,
     * so the game gets none until the overlay is handled elsewhere.
     */
    public FrameLayout loadingOverlay;

    /**
     * When true, onCreate does not attach or schedule the loading overlay, touches reach the game,
     * and onKeyDown uses the two-press exit rule; when false the first back press exits.
     */
    public boolean backPending;

    /**
     * Cancelled before a new hint toast is made and on exit or destroy, so at most one hint toast
     * from this activity is showing.
     */
    public Toast exitToast;

    public boolean resumed;

    /**
     * A random UUID unless the launch intent carries a non-empty extra_session_id, which replaces
     * it; it is logged as billingSession.
     */
    public String sessionId;

    public boolean launchPending;

    /** Set once the PLAYABLE broadcast for this session went out (after the overlay fade). */
    public boolean playableReported;

    /**
     * Dismissed in onDestroy with any exception ignored, then cleared.
     */
    public AlertDialog mainActivityRef;

    /**
     * Dismissed and cleared in onDestroy.
     */
    public GameController gameController;

    /**
     * Created lazily by updateCountdown the first time it must be shown, then only hidden with
     * GONE, never removed.
     */
    public LinearLayout countdownOverlay;

    public TextView countdownText;

    /**
     * While true, an unforced updateCountdown only stores the remaining seconds and leaves the
     * view alone; a forced show resets it to false.
     */
    public boolean countdownActive;

    public boolean countdownPaused;

    /**
     * True from onResume in the runtime process until onPause, onDestroy or a back-key exit; each
     * place that clears it also removes dongleProbeTask.
     */
    public volatile boolean dongleProbeRunning;

    /**
     * Null until reportConnectionState first gets past its skip check; then holds the last
     * connected value it reported.
     */
    public volatile Boolean lastConnected;

    /**
     * All four handlers post to the main looper, so their tasks run on the UI thread; separate
     * handlers let onPause clear the resume and delay tasks while the overlay hide and countdown
     * tick stay queued.
     */
    public final Handler overlayHandler = new Handler(Looper.getMainLooper());

    public final Handler resumeHandler = new Handler(Looper.getMainLooper());

    public final Handler delayHandler = new Handler(Looper.getMainLooper());

    public final Handler countdownHandler = new Handler(Looper.getMainLooper());

    /**
     * Posted 1500 ms after onCreate and onResume while the overlay exists; it is removed before
     * each post so only one is pending.
     */
    public final HostTaskRunnable overlayHideTask = new HostTaskRunnable(this, 5);

    /**
     * Its value holds the clock time of the last hint-showing back press, or null when the next
     * press starts a new pair.
     */
    public final ClockedValue backPressState = new ClockedValue();

    /**
     * -1 means no countdown; otherwise the seconds refreshCountdownText shows, clamped to 0 there.
     */
    public int countdownSeconds = -1;

    /**
     * The free seconds given with a forced show, clamped at 0; reset to 0 whenever the countdown
     * stops.
     */
    public int countdownTotal = 0;

    /**
     * Posted one second after each shown countdown update, always after removing any pending copy.
     */
    public final HostTaskRunnable countdownTick = new HostTaskRunnable(this, 6);

    /**
     * Posted 500 ms after onResume in the runtime process on overlayHandler.
     */
    public final HostTaskRunnable dongleProbeTask = new HostTaskRunnable(this, 7);

    static {
        DiagnosticLog.logFailureMessage("activity", "ACTIVITY_CLASS_LOAD",
                "UnityGameActivityBase loaded \u2014 UnityPlayer static init runs here if not already");
        // Each of these codes is tried on slots 0 and 1 by isDongleConnected.
        CONNECT_TYPES = new byte[]{33, 34, 37, 36};
    }

    /**
     * A controller counts as connected when the BLE dongle reports a connected device,
     * or when a slot is connected, matches a known device type or reports non-idle input.
     */
    public static boolean isDongleConnected(USB_JS_Dongle dongle) {
        // Any Throwable from the dongle calls turns into a logged warning and a false result.
        try {
            // Only a dongle whose IsUsbConnect() returns 1 is probed; a null or unplugged dongle
            // counts as not connected.
            if (dongle != null && dongle.IsUsbConnect() == 1) {
                BleUSBDongle bleDongle = dongle.mBleUsbDongle;
                if (bleDongle != null) {
                    boolean[][] connectStatus = bleDongle.m_blBleDongleConnectStatus;
                    if (connectStatus != null) {
                        // Any true cell in any row of the BLE status matrix counts; null rows are
                        // skipped.
                        for (boolean[] slots : connectStatus) {
                            if (slots != null) {
                                for (int i = 0; i < slots.length; i++) {
                                    if (slots[i]) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                    // The BLE device count is a fallback when the status matrix shows nothing.
                    if (bleDongle.GetConnectDeviceNumber() > 0) {
                        return true;
                    }
                }
                // Slots 0 and 1 are tested in order and the first positive test returns, so slot 1
                // is only checked when slot 0 shows nothing.
                for (int slot = 0; slot <= 1; slot++) {
                    byte slotId = (byte) slot;
                    if (dongle.isConnected(slot)) {
                        return true;
                    }
                    for (byte type : CONNECT_TYPES) {
                        if (dongle.isConnectedByType(slotId, type)) {
                            return true;
                        }
                    }
                    // 15 is the centered hat position
                    if (dongle.GetHandType(slotId) != 0 || dongle.GetKeyValue(slotId) != 0 || dongle.GetHat(slotId) != 15) {
                        // A non-zero hand type or key value, or a hat away from 15, means input
                        // has arrived from that slot.
                        return true;
                    }
                }
                return false;
            }
            return false;
        } catch (Throwable t) {
            AppUtil.logWarning("HOST_MOTION", "probe_fail");
            return false;
        }
    }

    /**
     * An unknown (null or empty) process name counts as the runtime process, so connection
     * reporting and probing still run.
     */
    public static boolean isGameRuntimeProcess() {
        String processName = ProcessUtils.currentProcessName();
        if (processName != null && !processName.isEmpty()) {
            return processName.endsWith(":game_runtime");
        }
        return true;
    }

    /**
     * Attaches overlay to decor at full size (-1 is MATCH_PARENT) and raises it with elevation 100
     * on API 21+ so it sits above the game surface; isNew only picks the log tag.
     */
    public final void showOverlay(ViewGroup decor, FrameLayout overlay, boolean isNew) {
        ViewGroup.LayoutParams lp = overlay.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(-1, -1);
        } else {
            lp.width = -1;
            lp.height = -1;
        }

        if (Build.VERSION.SDK_INT >= 21) {
            overlay.setElevation(100.0f);
        }
        decor.addView(overlay, lp);

        // The loadingOverlay field is raised again after adding, which also covers the case where
        // overlay is that same view.
        if (loadingOverlay != null) {
            loadingOverlay.bringToFront();
            if (Build.VERSION.SDK_INT >= 21) {
                loadingOverlay.setElevation(100.0f);
            }
            decor.invalidate();
        }

        String gameId = ((UnityGameHostActivity) this).gameId;
        String tag = isNew ? "LOADING_SHOW" : "LOADING_REATTACH";
        DiagnosticLog.logFailureMessage(gameId, tag, "overlay on DecorView above Unity surface");
    }

    @Override
    public final void attachBaseContext(Context base) {
        // The trace log file is set before super so anything logged during context setup lands in
        // the files directory; the base is wrapped in ResourceContextWrapper.
        DiagnosticLog.logFile = new File(base.getFilesDir(), "gamehub_trace.log");
        super.attachBaseContext(new ResourceContextWrapper(base));
    }

    /**
     * Idempotent: an existing MotionCallbackWrapper is reused, otherwise the current callback is
     * wrapped once, so repeated calls never nest wrappers; the inner BLE dongle is pointed at the
     * same wrapper and a log line is written only when that changes.
     */
    public final void syncDongleCallback() {
        USB_JS_Dongle dongle;
        try {
            dongle = GetDongle();
        } catch (Throwable t) {
            dongle = null;
        }
        if (dongle == null) return;
        MotionCallbackWrapper callback;
        DeviceCallBackInterFace current = dongle.mDeviceCallBackIf;
        if (current instanceof MotionCallbackWrapper) {
            callback = (MotionCallbackWrapper) current;
        } else {
            callback = new MotionCallbackWrapper(this, current);
            dongle.mDeviceCallBackIf = callback;
        }
        BleUSBDongle inner = dongle.mBleUsbDongle;
        if (inner != null && inner.mDeviceInterFace != callback) {
            inner.mDeviceInterFace = callback;
            AppUtil.logInfo("HOST_MOTION", "callback_wrap ble_synced=true");
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // DialogManager sees keys first and consumes them when it returns true.
        if (DialogManager.dispatchKey(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // The overlay's own result is returned without falling back to Unity, so taps behind the
        // loading screen never reach the game.
        if (loadingOverlay != null && !backPending) {
            return loadingOverlay.dispatchTouchEvent(ev);
        }
        UnityPlayer unityPlayer = mUnityPlayer;
        // Unity gets the event next; the normal view dispatch runs only when it declines.
        if (unityPlayer != null && unityPlayer.injectEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void logState(String state, long delayMs) {
        // The log file is re-pointed each time so this works even if attachBaseContext set it from
        // another context.
        DiagnosticLog.logFile = new File(getFilesDir(), "gamehub_trace.log");
        StringBuilder msg = new StringBuilder("unityPlayer=");
        msg.append(mUnityPlayer != null);
        msg.append(" finishing=").append(isFinishing());
        msg.append(" delayMs=").append(delayMs);
        String gameId = ((UnityGameHostActivity) this).gameId;
        DiagnosticLog.logFailureMessage(gameId, state, msg.toString());
    }

    /**
     * Drives the countdown overlay. Example: remainingSeconds 90, freeSeconds 300, hasFreeTime
     * true, forceShow true inflates the overlay if needed, sets countdownSeconds 90,
     * countdownTotal 300, countdownActive false, refreshes the text from 1 minute and 30 seconds,
     * shows it and posts a tick one second later.
     */
    public final void updateCountdown(int remainingSeconds, int freeSeconds, boolean hasFreeTime, boolean forceShow) {
        if (isFinishing()) return;
        Handler handler = countdownHandler;
        Runnable tick = countdownTick;
        // No free time or a negative count stops everything: the pending tick is removed, state is
        // reset and the overlay hidden.
        if (!hasFreeTime || remainingSeconds < 0) {
            handler.removeCallbacks(tick);
            countdownSeconds = -1;
            countdownPaused = false;
            View overlay = countdownOverlay;
            if (overlay != null) {
                overlay.setVisibility(View.GONE);
            }
            countdownActive = false;
            countdownTotal = 0;
            return;
        }
        // A running countdown that is not forced only takes the new number; the view is not
        // touched.
        boolean isCountingDown = !forceShow && countdownActive;
        if (isCountingDown) {
            countdownSeconds = remainingSeconds;
            return;
        }
        // Without a force, a hidden or absent overlay only stores the number, so nothing is
        // inflated until a forced show.
        boolean isVisible = forceShow || countdownOverlay != null && countdownOverlay.getVisibility() == View.VISIBLE;
        if (!isVisible) {
            countdownSeconds = remainingSeconds;
            return;
        }
        if (countdownOverlay == null) {
            // If the content view is missing nothing is created and the method ends at the warning
            // below.
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            if (content != null) {
                View inflated = getLayoutInflater().inflate(R.layout.overlay_free_time_countdown, content, false);
                LinearLayout el = (LinearLayout) inflated;
                TextView tv = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(inflated, R.id.freeTimeCountdownText);
                // A layout without the text view fails via Assertions and returns before any field
                // is set.
                if (tv == null) {
                    String resName = inflated.getResources().getResourceName(R.id.freeTimeCountdownText);
                    Assertions.fail("Missing required view with ID: ".concat(resName));
                    return;
                }
                countdownOverlay = el;
                countdownText = tv;
                if (Build.VERSION.SDK_INT >= 21) {
                    // Elevation 120 places the countdown above the loading overlay's 100.
                    el.setElevation(120.0f);
                }
                content.addView(countdownOverlay);
            }
        }
        if (countdownOverlay != null && countdownText != null) {
            countdownSeconds = remainingSeconds;
            if (forceShow) {
                countdownActive = false;
                countdownTotal = Math.max(0, freeSeconds);
                countdownPaused = false;
            } else if (remainingSeconds > 0) {
                countdownPaused = false;
            }
            refreshCountdownText();
            countdownOverlay.setVisibility(View.VISIBLE);
            // Removing first keeps a single tick pending however often this runs.
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000L);
            return;
        }
        Log.w("UnityGameActivity", "onCountdownPrompt skipped: overlay inflate failed");
    }

    /**
     * Failures are logged with the given reason instead of thrown, so callers in lifecycle methods
     * continue.
     */
    public final void disconnectDongle(String reason) {
        try {
            USB_JS_Dongle dongle = GetDongle();
            if (dongle != null) {
                dongle.Disconnect_Device();
            }
        } catch (Throwable t) {
            Log.w("UnityGameActivity", "Dongle Disconnect_Device failed via ".concat(reason), t);
        }
    }

    @Override
    public final Resources getResources() {
        // Inside HubApplication the application's resources are returned instead of the activity's
        // own.
        Context appContext = getApplicationContext();
        if (appContext instanceof HubApplication) {
            return appContext.getResources();
        }
        return super.getResources();
    }

    /**
     * Only runs in the game runtime process. A non-null jsConnectedOverride is reported as is;
     * otherwise the dongle is probed with isDongleConnected, and when the dongle is null too the
     * report is skipped with a log line.
     */
    public final void reportConnectionState(String reason, Boolean jsConnectedOverride) {
        if (isGameRuntimeProcess()) {
            USB_JS_Dongle usbDongle = null;
            try {
                usbDongle = GetDongle();
            } catch (Throwable t) {
            }
            if (usbDongle == null && jsConnectedOverride == null) {
                AppUtil.logInfo("HOST_MOTION", "reason=" + reason + " skipped=dongle_null");
                return;
            }
            boolean connected = jsConnectedOverride != null ? jsConnectedOverride : isDongleConnected(usbDongle);
            lastConnected = connected;
            StringBuilder sb = new StringBuilder();
            sb.append("reason=").append(reason);
            sb.append(" connected=").append(connected);
            AppUtil.logInfo("HOST_MOTION", sb.toString());
            ConnMotionReporter hub = ConnMotionReporter.INSTANCE;
            // Reading the listener and writing pendingConnected happen under the
            // ConnMotionReporter.INSTANCE lock that the service connection also takes, so it never
            // sees a state between the two.
            synchronized (hub) {
                try {
                    ConnectionSink listener = ConnMotionReporter.connection;
                    if (listener == null) {
                        // No listener yet: keep the state until one registers
                        ConnMotionReporter.pendingConnected = connected;
                        AppUtil.logInfo("CONN_MOTION_REPORT", "connected=" + connected + " pending=true");
                    } else {
                        ConnMotionReporter.pendingConnected = null;
                        listener.setActive(connected);
                        AppUtil.logInfo("CONN_MOTION_REPORT", "connected=" + connected);
                    }
                } catch (Exception e) {
                    // Listener failures are logged, not thrown, so a lifecycle caller such as
                    // onResume is not interrupted.
                    AppUtil.logError("CONN_MOTION_REPORT_FAIL", null, e, 2);
                }
            }
        }
    }

    /**
     * Formats countdownSeconds as minutes and two-digit seconds. Example: 65 gives mins 1 and secs
     * "5", padded to "05"; 130 gives 2 and "10"; a negative count shows as 0 and "00".
     */
    public final void refreshCountdownText() {
        TextView tv = countdownText;
        if (tv == null) return;
        int totalSec = countdownSeconds;
        if (totalSec < 0) totalSec = 0;
        int mins = totalSec / 60;
        String secs = String.valueOf(totalSec % 60);
        // Left-pad the seconds with '0' to two digits
        CharSequence paddedSecs;
        if (secs.length() >= 2) {
            // Seconds already two digits long are used unchanged.
            paddedSecs = secs.subSequence(0, secs.length());
        } else {
            StringBuilder builder = new StringBuilder(2);
            for (int n = secs.length(); n < 2; n++) {
                builder.append('0');
            }
            builder.append((CharSequence) secs);
            paddedSecs = builder;
        }
        // Minutes and padded seconds are joined with fixed unit characters, then put into the
        // remaining-time string resource.
        String timeStr = mins + "\u5206" + paddedSecs.toString() + "\u79d2";
        int resRemaining = R.string.free_time_countdown_remaining;
        String formatted = getString(resRemaining, timeStr);
        tv.setText(formatted);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A host that has already finished (no game id) only runs the parent's onCreate, which
        // the platform requires of every path.
        if (isFinishing()) {
            super.onCreate(savedInstanceState);
            return;
        }
        // A recorded preparation error ends the launch with a toast and finish before any window
        // setup happens.
        UnityGameHostActivity activity = (UnityGameHostActivity) this;
        String prepareError = GamePrepareState.errorFor(activity.gameId);
        if (prepareError != null) {
            DiagnosticLog.logFailure(activity.gameId, "ACTIVITY_PREPARE", new IOException(prepareError));
            Toast.makeText(this, getString(R.string.status_launch_failed, prepareError), Toast.LENGTH_LONG).show();
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        // Extraction and asset mounting must succeed before the game starts; an IOException shows
        // a toast, finishes and still calls the parent onCreate.
        try {
            GameFiles.ensureExtracted(this, activity.gameId);
            GameFiles.ensureAssetsMounted(this, activity.gameId);
        } catch (IOException e) {
            DiagnosticLog.logFailure(activity.gameId, "ACTIVITY_ENSURE", e);
            String msg = e.getMessage();
            // A message containing this fixed text selects the asset mount failure toast; any
            // other message is shown inside the generic launch-failed text.
            if (msg != null && msg.contains("\u8d44\u6e90\u6302\u8f7d\u5931\u8d25")) {
                Toast.makeText(this, R.string.status_asset_apk_mount_failed, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getString(R.string.status_launch_failed, msg), Toast.LENGTH_LONG).show();
            }
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        try {
            // The data path is put on the intent before super.onCreate; a failure to resolve the
            // directory is only logged and launch goes on.
            String str0 = "-dataPath " + GameFiles.dataDir(this, activity.gameId).getAbsolutePath();
            getIntent().putExtra("unity", str0);
            DiagnosticLog.logFailureMessage(activity.gameId, "CMDLINE_EARLY", str0);
        } catch (IOException e) {
            DiagnosticLog.logFailure(activity.gameId, "CMDLINE_EARLY", e);
        }

        // Orientation and window flags are set before super.onCreate builds the player view.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        activityRef = new WeakReference<>(this);
        sessionId = UUID.randomUUID().toString();
        String extraSessionId = getIntent().getStringExtra("extra_session_id");
        if (extraSessionId != null && !extraSessionId.isEmpty()) {
            sessionId = extraSessionId;
        }
        launchPending = false;
        // Three cases for the overlay: one under a different parent is detached and reattached,
        // one already on decor is raised again, and with none a new one is inflated.
        if (!backPending) {
            Window unityWindow = getWindow();
            View decorView = unityWindow != null ? unityWindow.getDecorView() : null;
            if (decorView instanceof ViewGroup) {
                ViewGroup decor = (ViewGroup) decorView;
                View existingOverlay = loadingOverlay;
                if (existingOverlay != null && existingOverlay.getParent() != decor) {
                    ViewGroup oldParent = (ViewGroup) existingOverlay.getParent();
                    if (oldParent != null) {
                        oldParent.removeView(loadingOverlay);
                    }
                    showOverlay(decor, loadingOverlay, false);
                } else if (loadingOverlay != null) {
                    loadingOverlay.bringToFront();
                    if (Build.VERSION.SDK_INT >= 21) {
                        loadingOverlay.setElevation(100.0f);
                    }
                    decor.invalidate();
                } else {
                    // A layout without the icon view fails via Assertions and returns, skipping
                    // the hide task and delayed tasks below.
                    View inflated = getLayoutInflater().inflate(R.layout.overlay_game_loading, decor, false);
                    ImageView icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(inflated, R.id.gameIcon);
                    if (icon == null) {
                        String resName = inflated.getResources().getResourceName(R.id.gameIcon);
                        Assertions.fail("Missing required view with ID: ".concat(resName));
                        return;
                    }
                    loadingOverlay = (FrameLayout) inflated;
                    String url = getIntent().getStringExtra("gameIconUrl");
                    // A non-empty gameIconUrl is loaded with a center crop and rounded corners;
                    // otherwise two known game ids get built-in icons and any other id gets an
                    // empty icon.
                    if (url != null && !url.isEmpty()) {
                        int dpSize = getResources().getDimensionPixelSize(R.dimen.game_icon_radius);
                        com.bumptech.glide.Glide.with(getApplicationContext()).load(url).dontAnimate()
                                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                        new com.bumptech.glide.load.resource.bitmap.RoundedCorners(dpSize)).into(icon);
                    } else {
                        String gameId = activity.gameId;
                        int padding = icon.getResources().getDimensionPixelSize(R.dimen.game_loading_icon_padding);
                        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        icon.setPadding(padding, padding, padding, padding);
                        if ("game_gomoku".equals(gameId)) {
                            icon.setBackgroundResource(R.drawable.bg_icon_gomoku);
                            icon.setImageResource(R.drawable.ic_game_gomoku);
                        } else if ("game_chess".equals(gameId)) {
                            icon.setBackgroundResource(R.drawable.bg_icon_chess);
                            icon.setImageResource(R.drawable.ic_game_chess);
                        } else {
                            icon.setImageDrawable(null);
                            icon.setBackground(null);
                        }
                    }
                    showOverlay(decor, loadingOverlay, true);
                }
            }
        }
        // Removing before posting keeps one hide task pending even when onCreate runs on a reused
        // instance.
        overlayHandler.removeCallbacks(overlayHideTask);
        if (!backPending) {
            if (loadingOverlay != null) {
                overlayHandler.postDelayed(overlayHideTask, 1500L);
            }
        }
        boolean isReady;
        if (mUnityPlayer != null) {
            isReady = true;
        } else {
            isReady = false;
        }
        String hallName = HallName();
        String sid = sessionId;
        DiagnosticLog.logFailureMessage(activity.gameId, "ACTIVITY_ONCREATE", "unityPlayer=" + isReady + " hall=" + hallName + " billingSession=" + sid);
        // Kind-2 and kind-3 tasks run at 3 s and 10 s; onPause clears delayHandler, so a pause
        // before then cancels them.
        delayHandler.postDelayed(new HostTaskRunnable(this, 2), 3000L);
        delayHandler.postDelayed(new HostTaskRunnable(this, 3), 10000L);
    }

    @Override
    public void onDestroy() {
        // Teardown order: stop probing and the dongle, dismiss dialogs, drop the static reference,
        // clear every handler, reset the countdown and SessionClock, resume downloads, then call
        // the parent and wipe the metadata file.
        dongleProbeRunning = false;
        overlayHandler.removeCallbacks(dongleProbeTask);
        disconnectDongle("onDestroy");
        Dialog dialog = mainActivityRef;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
            mainActivityRef = null;
        }
        GameController prompt = gameController;
        if (prompt != null) {
            prompt.dismiss();
            gameController = null;
            AppUtil.logInfo("NO_CTRL_DISMISS", AppUtil.processInfo());
        }
        if (activityRef != null) {
            GameActivityBase active = activityRef.get();
            if (active == this) {
                activityRef = null;
            }
        }
        overlayHandler.removeCallbacksAndMessages(null);
        resumeHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        countdownHandler.removeCallbacksAndMessages(null);
        if (exitToast != null) {
            exitToast.cancel();
            exitToast = null;
        }
        countdownHandler.removeCallbacks(countdownTick);
        countdownSeconds = -1;
        countdownPaused = false;
        View overlay = countdownOverlay;
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
        countdownActive = false;
        countdownTotal = 0;
        AtomicReference callback = SessionClock.callback;
        // getAndSet(false) both tests and ends the session clock; only an active clock also has
        // its tick, owner, start time and fired flag reset, while the callback is cleared either
        // way.
        if (!SessionClock.active.getAndSet(false)) {
            callback.set(null);
        } else {
            SessionClock.handler.removeCallbacks(SessionClock.tickTask);
            SessionClock.owner.set(null);
            callback.set(null);
            SessionClock.startMs.set(0L);
            SessionClock.fired.set(false);
        }
        // Downloads are resumed only on a real destroy, not a configuration change; an
        // uninitialized graph or missing orchestrator throws inside the try and is ignored.
        if (!isChangingConfigurations()) {
            try {
                if (!AppGraph.initialized) {
                    throw new IllegalStateException("ZlAppGraph.init(context) must be called first");
                }
                DownloadManager orchestrator = AppGraph.gameDownloadOrchestrator;
                if (orchestrator == null) {
                    Checks.throwUninitialized("gameDownloadOrchestrator");
                    throw null;
                }
                orchestrator.resumeAll();
            } catch (Throwable t) {
            }
        }
        // The context and game id are read before super.onDestroy so the cleanup below does not
        // depend on the activity after teardown.
        Context appContext = getApplicationContext();
        String gameId = ((UnityGameHostActivity) this).gameId;
        super.onDestroy();
        String[] retainedNames = NativeLibCleaner.NAMES;
        // Deletes global-metadata.dat from the game's native library directory under game_native;
        // the log records that the shared libraries stay, and a RuntimeException skips the wipe.
        if (appContext != null && gameId != null) {
            try {
                String dirName = GameFiles.nativeLibInfo(appContext, gameId).dirName;
                if (dirName != null) {
                    File libDir = new File(new File(new File(appContext.getFilesDir(), "game_native"), gameId), dirName);
                    NativeLibCleaner.wipe(new File(libDir, "global-metadata.dat"));
                    DiagnosticLog.logFailureMessage(gameId, "NATIVE_TTL_WIPE", "libDir=" + libDir.getAbsolutePath() + " retainSo=true");
                }
            } catch (RuntimeException e) {
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        ExitAction showHint = ExitAction.SHOW_HINT;
        ExitAction exitNow = ExitAction.EXIT_NOW;
        // Back (key code 4) is always consumed, even when a dialog handler exists and nothing else
        // happens.
        if (keyCode == 4) {
            if (!DialogManager.hasHandler()) {
                ClockedValue state = backPressState;
                boolean pending = backPending;
                ExitAction exitAction;
                // Repeats from a held key are ignored. With backPending false the first press
                // exits; with it true, a press at 1000 ms shows the hint and stores 1000, a press
                // at 3500 (2500 later) exits, but one at 5000 (4000 later) shows a new hint and
                // stores 5000.
                if (event.getRepeatCount() > 0) {
                    exitAction = ExitAction.IGNORE;
                } else if (!pending) {
                    state.value = null;
                    exitAction = exitNow;
                } else {
                    // A second press within 3 s exits, the first one only shows a hint
                    long clockTime = ((Number) state.source.getValue()).longValue();
                    Long lastTime = (Long) state.value;
                    if (lastTime == null || clockTime - lastTime > 3000L) {
                        state.value = clockTime;
                        exitAction = showHint;
                    } else {
                        state.value = null;
                        exitAction = exitNow;
                    }
                }
                exitAction.toString();
                event.getRepeatCount();
                if (exitAction == exitNow) {
                    if (exitToast != null) {
                        exitToast.cancel();
                        exitToast = null;
                    }
                    UnityGameHostActivity activity = (UnityGameHostActivity) this;
                    if (exitToast != null) {
                        exitToast.cancel();
                        exitToast = null;
                    }
                    // Exit stops probing, disconnects the dongle and reports the session end
                    // before posting the kind-4 task to the UI thread.
                    dongleProbeRunning = false;
                    overlayHandler.removeCallbacks(dongleProbeTask);
                    disconnectDongle("finishToHost");
                    activity.reportSessionEnd("finish_to_host");
                    runOnUiThread(new HostTaskRunnable(this, 4));
                    return true;
                }

                if (exitAction == showHint) {
                    if (exitToast != null) {
                        exitToast.cancel();
                        exitToast = null;
                    }
                    // A new hint replaces any toast still showing.
                    exitToast = Toast.makeText(this, R.string.game_back_exit_hint, Toast.LENGTH_SHORT);
                    exitToast.show();
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final void onPause() {
        // Stops the probe and clears resume and delay tasks; the overlay hide and countdown tick
        // stay queued.
        dongleProbeRunning = false;
        overlayHandler.removeCallbacks(dongleProbeTask);
        resumeHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        resumed = false;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        View unityView = mUnityPlayer;
        if (unityView != null) {
            // Focus goes to the Unity view so key input reaches the game after resume.
            unityView.requestFocus();
        }
        if (!backPending && loadingOverlay != null) {
            overlayHandler.removeCallbacks(overlayHideTask);
            if (!backPending) {
                if (loadingOverlay != null) {
                    overlayHandler.postDelayed(overlayHideTask, 1500L);
                }
            }
        }
        // Old resume tasks are cleared before the three new posts, so repeated resumes do not
        // stack them.
        resumeHandler.removeCallbacksAndMessages(null);
        HostTaskRunnable task500 = new HostTaskRunnable(this, 1);
        resumeHandler.postDelayed(task500, RESUME_DELAY_1_MS);
        resumeHandler.postDelayed(task500, RESUME_DELAY_2_MS);
        resumeHandler.postDelayed(task500, RESUME_DELAY_3_MS);
        // The callback wrapper is installed before reporting, and reporting itself is skipped
        // outside the runtime process.
        syncDongleCallback();
        reportConnectionState("onResume", null);
        if (!isGameRuntimeProcess()) {
            return;
        }
        // Probing only starts in the game runtime process, half a second after resume.
        dongleProbeRunning = true;
        overlayHandler.removeCallbacks(dongleProbeTask);
        overlayHandler.postDelayed(dongleProbeTask, 500L);
    }

    @Override
    public final String updateUnityCommandLineArguments(String cmd) {
        if (cmd == null) {
            cmd = "";
        }
        String gameId = ((UnityGameHostActivity) this).gameId;
        try {
            File dataDir = GameFiles.dataDir(this, gameId);
            String str0 = "-dataPath " + dataDir.getAbsolutePath();
            if (!cmd.contains("-dataPath")) {
                if (cmd.isEmpty()) {
                    cmd = str0;
                } else {
                    cmd = cmd + " " + str0;
                }
            }
        } catch (IOException e) {
            DiagnosticLog.logFailure(gameId, "CMDLINE", e);
        }

        // The logged command has the data path but not yet the orientation option.
        DiagnosticLog.logFailureMessage(gameId, "CMDLINE", cmd);
        String orientationArg = "-screen-orientation LandscapeLeft";
        // An existing orientation option is left as given.
        if (cmd.contains("-screen-orientation")) {
            return cmd;
        }
        if (cmd.isEmpty()) {
            return orientationArg;
        }
        return cmd + " " + orientationArg;
    }
}
