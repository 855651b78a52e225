/*
 * Implements a three-argument CancelCallback whose behaviour is fixed by the kind given at
 * construction. Kind 0 asks the NativeBridge for a signature with one retry, returning an empty
 * string and recording a failure reason in Assertions2 when none comes back. Kinds 1 to 3 and 5 to
 * 7 log "preinflate ready" counts to ScrollTracker, and any other kind marks a lobby milestone.
 * Kind 4 tears down gameplay billing state held in static fields of GameDurationBilling and
 * AppUtil, clears two preference files and then tries to resume downloads.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import com.mivivia.android.internal.bridge.NativeBridge;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class PreinflateDispatcher implements CancelCallback {
    /**
     * Any value outside 0 to 7 falls through to the default branch of invoke.
     */
    public final int kind;

    public PreinflateDispatcher(int i) {
        this.kind = i;
    }

    @Override // app.core.CancelCallback
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Arguments are cast according to the kind, so a caller passing other types gets a
        // ClassCastException.
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                long longValue = ((Long) obj2).longValue();
                String str2 = (String) obj3;
                // The getClass calls throw NullPointerException on null arguments before the
                // native call is made.
                str.getClass();
                str2.getClass();
                boolean z = false;
                // Makes at most two attempts. For example, if the first call returns a blank
                // string, the loop sleeps 40 ms and calls again; if that is blank too, the loop
                // ends and the failure path below runs.
                for (int i = 0; i < 2; i++) {
                    try {
                        try {
                            String signature = NativeBridge.INSTANCE.ns0(str, longValue, str2);
                            // A blank signature counts as a failure, just like an exception.
                            if (!StringUtils2.isBlank(signature)) {
                                return signature;
                            }
                        } catch (Throwable unused) {
                            // Once any attempt has thrown, the reason becomes native_unavailable,
                            // even if the other attempt returned blank.
                            z = true;
                        }
                        // The sleep happens only between attempts, never after the last one.
                        if (i + 1 < 2) {
                            Thread.sleep(40L);
                        }
                    } catch (InterruptedException unused2) {
                        // An interrupted sleep restores the thread's interrupt flag, and the loop
                        // still goes on to the next attempt.
                        Thread.currentThread().interrupt();
                    }
                }
                String reason = (z ? "native_unavailable" : "sign_failed").trim();
                if (StringUtils2.isBlank(reason)) {
                    reason = "unknown";
                }
                // only the first failure reason is kept
                if (Assertions2.signFailureReason == null) {
                    Assertions2.signFailureReason = reason;
                }
                // Failure is signalled by an empty string rather than null, so callers must test
                // for emptiness.
                return "";
            case 1:
                GameTopic gameTopic = (GameTopic) obj;
                int intValue = ((Integer) obj2).intValue();
                int intValue2 = ((Integer) obj3).intValue();
                gameTopic.getClass();
                ScrollTracker scrollTracker = ScrollTracker.instance;
                // With ready 3 and inFlight 1 the label reads "kind=<key> ready=3 inFlight=1".
                StringBuilder kindLabel = new StringBuilder("kind=").append(gameTopic.key).append(" ready=").append(intValue).append(" inFlight=");
                kindLabel.append(intValue2);
                scrollTracker.recordIfActive("featured_card_preinflate_ready", kindLabel.toString());
                return kotlin.Unit.INSTANCE;
            case 2:
                HeroFlag heroFlag = (HeroFlag) obj;
                int intValue3 = ((Integer) obj2).intValue();
                int intValue4 = ((Integer) obj3).intValue();
                heroFlag.getClass();
                ScrollTracker scrollTracker2 = ScrollTracker.instance;
                StringBuilder kindLabel2 = new StringBuilder("kind=").append(heroFlag.key).append(" ready=").append(intValue3).append(" inFlight=");
                kindLabel2.append(intValue4);
                scrollTracker2.recordIfActive("section_preinflate_ready", kindLabel2.toString());
                return kotlin.Unit.INSTANCE;
            case 3:
                kotlin.Unit unit = (kotlin.Unit) obj;
                int intValue5 = ((Integer) obj2).intValue();
                int intValue6 = ((Integer) obj3).intValue();
                unit.getClass();
                ScrollTracker scrollTracker3 = ScrollTracker.instance;
                scrollTracker3.recordIfActive("game_detail_media_preinflate_ready", "ready=" + intValue5 + " inFlight=" + intValue6);
                return kotlin.Unit.INSTANCE;
            case 4:
                String str3 = (String) obj;
                String str4 = (String) obj2;
                String str5 = (String) obj3;
                kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
                str3.getClass();
                str4.getClass();
                str5.getClass();
                AtomicBoolean atomicBoolean = GameDurationBilling.duplicateGuard;
                // The pending kill fallback is cancelled and the active session is ended with the
                // third argument before the counters are reset.
                ExhaustKillFallback.cancelKillFallback();
                GameDurationCoordinator gameDurationCoordinator = GameDurationBilling.activeSession;
                if (gameDurationCoordinator != null) {
                    gameDurationCoordinator.endSession(str5);
                }
                GameDurationBilling.gameStartTime = 0L;
                GameDurationBilling.startCount.set(0L);
                GameDurationBilling.endCount.set(0L);
                // The three counters are zeroed and the session strategy is put back to idle, so
                // the next game starts from a clean state.
                GameDurationBilling.sessionState.strategy = IdleSession.INSTANCE;
                GameDurationBilling.pulseCounter.set(0L);
                NativeBridge nativeBridge = NativeBridge.INSTANCE;
                // A failure in the native reset is swallowed so that the remaining cleanup still
                // runs.
                try {
                    nativeBridge.ndg();
                } catch (Throwable unused3) {
                }
                // An empty first argument leaves the previous fallbackGameId in place.
                if (str3.length() > 0) {
                    GameDurationBilling.fallbackGameId = str3;
                }
                Context context = GameDurationBilling.appContext;
                if (context != null) {
                    context.getApplicationContext().getSharedPreferences("active_game_play", 0).edit().clear().apply();
                }
                AppUtil.sharedState = new NoControllerSessionSnapshot();
                Context context2 = GameDurationBilling.appContext;
                if (context2 != null) {
                    // Mode 4 is Context.MODE_MULTI_PROCESS.
                    context2.getApplicationContext().getSharedPreferences("wps_pt_v1", 4).edit().clear().apply();
                }
                Object outcome;
                try {
                    // When AppGraph is not initialized, the thrown IllegalStateException is caught
                    // into a Failure2 and only logged as a warning, so this branch still returns
                    // Unit.
                    if (!AppGraph.initialized) {
                        throw new IllegalStateException("ZlAppGraph.init(context) must be called first");
                    }
                    DownloadManager downloadManager = AppGraph.gameDownloadOrchestrator;
                    downloadManager.resumeAll();
                    outcome = unit2;
                } catch (Throwable th) {
                    outcome = new Failure2(th);
                }
                Throwable exceptionOf = ResultValue.exceptionOf(outcome);
                if (exceptionOf != null) {
                    Log.w("GameDurationBilling", "resume downloads after gameplay: " + exceptionOf.getMessage());
                }
                return unit2;
            case 5:
                kotlin.Unit unit3 = (kotlin.Unit) obj;
                int intValue7 = ((Integer) obj2).intValue();
                int intValue8 = ((Integer) obj3).intValue();
                unit3.getClass();
                ScrollTracker scrollTracker4 = ScrollTracker.instance;
                scrollTracker4.recordIfActive("card_preinflate_ready", "ready=" + intValue7 + " inFlight=" + intValue8);
                return kotlin.Unit.INSTANCE;
            case 6:
                kotlin.Unit unit4 = (kotlin.Unit) obj;
                int intValue9 = ((Integer) obj2).intValue();
                int intValue10 = ((Integer) obj3).intValue();
                unit4.getClass();
                ScrollTracker scrollTracker5 = ScrollTracker.instance;
                scrollTracker5.recordIfActive("topic_card_preinflate_ready", "ready=" + intValue9 + " inFlight=" + intValue10);
                return kotlin.Unit.INSTANCE;
            case 7:
                kotlin.Unit unit5 = (kotlin.Unit) obj;
                int intValue11 = ((Integer) obj2).intValue();
                int intValue12 = ((Integer) obj3).intValue();
                unit5.getClass();
                ScrollTracker scrollTracker6 = ScrollTracker.instance;
                scrollTracker6.recordIfActive("tab_chip_preinflate_ready", "ready=" + intValue11 + " inFlight=" + intValue12);
                return kotlin.Unit.INSTANCE;
            default:
                // The integer arguments are only null-checked; the milestone name is the prefix
                // followed by the filter kind's key.
                FilterKind filterKind = (FilterKind) obj;
                ((Integer) obj2).getClass();
                ((Integer) obj3).getClass();
                filterKind.getClass();
                LobbyPerfTracker.INSTANCE.markMilestone("lobby_tab_preinflate_ready_".concat(filterKind.key));
                return kotlin.Unit.INSTANCE;
        }
    }
}
