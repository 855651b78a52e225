/*
 * Bundles several small callbacks and static helpers. The mode field picks what invoke and apply
 * do. Static methods wrap platform fields (errno, EACCES, the empty log session id, a bitmap's
 * preferred colour space) and throw common exceptions with built messages. Two instance methods
 * forward game events to GameInputBridgeService and drop them with a warning when its static
 * instance is null. One sends a countdown prompt; the other sends a billing pulse, which must
 * first pass the active-session check and get a nonzero proof value from NativeBridge.
 * handleNoControllerPrompt maps the prompt type's ordinal onto a dialog event.
 */
package app.core;

import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoTimeoutException;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.metrics.LogSessionId;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.Log;

import com.mivivia.android.feature.controller.bridge.GameInputBridgeService;
import com.mivivia.android.internal.bridge.NativeBridge;

public final class GameInputFacade implements ListenerEvent, IterationCallback, DimensionCheck, ValueMapper {
    /**
     * Selects the behaviour of invoke and apply; 10 and 9 are the only values those methods single
     * out.
     */
    public final int mode;

    public GameInputFacade(int mode) {
        this.mode = mode;
    }

    /**
     * The second argument is ignored, so this behaves exactly like the one-argument constructor.
     */
    public GameInputFacade(int mode, Object unused) {
        this.mode = mode;
    }

    public static int errnoOf(ErrnoException errnoException) {
        return errnoException.errno;
    }

    public static LogSessionId noneSessionId() {
        LogSessionId logSessionId;
        logSessionId = LogSessionId.LOG_SESSION_ID_NONE;
        return logSessionId;
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace preferredColorSpace) {
        options.inPreferredColorSpace = preferredColorSpace;
    }

    public static boolean isErrnoException(Object obj) {
        return obj instanceof ErrnoException;
    }

    public static ErrnoException asErrnoException(Object obj) {
        return (ErrnoException) obj;
    }

    public static int eaccesCode() {
        return OsConstants.EACCES;
    }

    public static void failClassCast() {
        throw new ClassCastException();
    }

    /**
     * Each throw helper joins prefix and values with no separator, e.g. prefix "bad: ", obj 3 and
     * obj2 "x" give "bad: 3x".
     */
    public static void throwStateError(Object obj, Object obj2, String prefix) {
        throw new IllegalStateException(prefix + obj + obj2);
    }

    public static void throwStateErrorWith(Object obj, String prefix) {
        throw new IllegalStateException(prefix + obj);
    }

    public static void throwFragmentError(Object obj, Object obj2) {
        throw new android.util.AndroidRuntimeException("Fragment " + obj + obj2);
    }

    public static void throwIllegalArgument(int value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void throwIllegalArgumentWith(Object obj, String prefix) {
        throw new IllegalArgumentException(prefix + obj);
    }

    /**
     * Forwards a "no controller" prompt show or dismiss to the input bridge, depending on the prompt type.
     */
    public static void handleNoControllerPrompt(NoControllerPromptType type, String mode, String qrCode) {
        // Dispatch is by ordinal: 0 does nothing, 1 and 2 show the prompt, 3 dismisses it, and any
        // other ordinal throws NoWhenBranchMatchedException.
        int ordinal = type.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1 && ordinal != 2) {
                if (ordinal == 3) {
                    AppUtil.logInfo("NO_CTRL_PROMPT", "type=" + type + " mode=");
                    // The dismiss event passes empty mode and QR strings.
                    MediaUtils.showDialog("no_controller_dismiss", "", "");
                    return;
                }
                throw new kotlin.NoWhenBranchMatchedException();
            }
            // qrCode must be non-null on this path because its length is read, and only that
            // length goes into the log.
            int length = qrCode.length();
            AppUtil.logInfo("NO_CTRL_PROMPT", "type=" + type + " mode=" + mode + " qrLen=" + length);
            // Both showing ordinals share this path; only SHOW_WITH_PAUSE switches to the pause
            // event name.
            String event = type == NoControllerPromptType.SHOW_WITH_PAUSE ? "no_controller_pause" : "no_controller";
            MediaUtils.showDialog(event, mode, qrCode);
        }
    }

    @Override
    public final void invoke(Object obj) {
        Player.Listener listener = (Player.Listener) obj;
        switch (this.mode) {
            case 10:
                // Mode 10 reports a release timeout (ERROR_CODE_TIMEOUT) as a playback error; every
                // other mode reports the first rendered frame.
                listener.onPlayerError(ExoPlaybackException.createForUnexpected(new ExoTimeoutException(1), 1003));
                return;
            default:
                listener.onRenderedFirstFrame();
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 9:
                return new DefaultAnalyticsCollector((Clock) obj);
            default:
                // Any other mode is an identity mapping that only casts, so an input that isn't a
                // MappedValue throws ClassCastException.
                return (MappedValue) obj;
        }
    }

    @Override
    public final boolean accepts(int i10, int i11, int i12, int i13, int i14) {
        // Rejects every combination of the five dimensions.
        return false;
    }

    @Override
    public final void onIterationFinished(Object obj, FlagSet flags) {
        // This merged callback holds no player, so the round's events go out without one.
        ((Player.Listener) obj).onEvents(null, new Player.Events(flags));
    }

    public final void reportCountdown(int i10, int i11, boolean z, boolean z2) {
        // Read once into a local so the null check and the forward use the same instance.
        GameInputBridgeService instance = GameInputBridgeService.instance;
        if (instance == null) {
            AppUtil.logWarning("FWD_COUNTDOWN_DROP", "reason=service_not_ready enabled=" + z);
            return;
        }
        AppUtil.logInfo("FWD_COUNTDOWN", "enabled=" + z + " remaining=" + i10 + " display=" + i11 + " reset=" + z2);
        // Parameters go in the order remaining, display, enabled, reset, matching the log labels
        // above.
        instance.forwardToCallback("onCountdownPrompt", new ParamsInvoker(i10, i11, z, z2));
    }

    public final void reportBillingPulse(String str, boolean z) {
        // Pulses are dropped unless the billing session's current strategy is ActiveSession, and
        // this check happens before the counter moves.
        if (!(GameDurationBilling.sessionState.strategy instanceof ActiveSession)) {
            Log.w("GameDurationBilling", "pulse dropped: not confirmed");
            return;
        }
        // The sequence number is consumed even if the proof or the forward fails later, so
        // forwarded sequences can have gaps, e.g. 1, 2, 4.
        long incrementAndGet = GameDurationBilling.pulseCounter.incrementAndGet();
        Context context = GameDurationBilling.appContext;
        if (context != null) {
            context.getApplicationContext().getSharedPreferences("wps_pt_v1", 4).getLong("e", 0L);
        }
        long j;
        try {
            // The native call turns the sequence into a proof value; any Throwable, errors
            // included, is caught here and does not reach the caller.
            j = NativeBridge.INSTANCE.nde(incrementAndGet);
        } catch (Throwable th) {
            // The reported detail is "mint_proof:" plus the exception's simple class name, e.g.
            // "mint_proof:UnsatisfiedLinkError".
            String reason = "mint_proof:".concat(th.getClass().getSimpleName());
            DiagnosticsReporter reporter = DiagnosticsHub.reporter;
            if (reporter != null) {
                String tag = StringsExt.trim("FACADE_PULSE").toString();
                String detail = StringsExt.trim(reason).toString();
                reporter.report(tag, detail != null ? StringsExt.isBlank(detail) ? null : detail : null);
            }
            // Zero marks a failed proof and is tested below.
            j = 0L;
        }
        // A zero proof drops the pulse with no log; only a missing service is logged.
        if (j != 0L) {
            GameInputBridgeService instance = GameInputBridgeService.instance;
            if (instance == null) {
                AppUtil.logWarning("FWD_PULSE_DROP", "reason=service_not_ready session=" + str + " seq=" + incrementAndGet);
            } else {
                instance.forwardToCallback("onBillingPulse", new TrackUpdateAction(str, incrementAndGet, z, j));
            }
        }
    }
}
