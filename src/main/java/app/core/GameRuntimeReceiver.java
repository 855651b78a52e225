/*
 * Reacts to game runtime broadcasts in one of several ways, chosen by the constructor's mode, and
 * each way writes static state held by other classes. Mode 0 flips GameRuntimeSession flags and
 * stops or relaunches device socket work. Mode 1 releases the dongle on foreground and schedules
 * its resume on background. Mode 2 drives duration billing for the countdown, background and
 * playable actions. Mode 3 records start times and reports game end analytics. Any other mode
 * reads open id notify extras and resets the expiry of one cached id value.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

public final class GameRuntimeReceiver extends BroadcastReceiver {

    /**
     * Set once at construction and read on every broadcast. It alone decides which branch of
     * onReceive runs, and modes without a case label fall to the open id handling.
     */
    public final int mode;

    public GameRuntimeReceiver(int i) {
        this.mode = i;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        switch (this.mode) {
            case 0:
                String action = intent.getAction();
                if (action != null) {
                    int hashCode = action.hashCode();
                    // The hash comparison selects a branch and equals then confirms the exact
                    // action, so any other string with a matching hash is ignored; a null action
                    // does nothing.
                    if (hashCode != 366733754) {
                        if (hashCode == 1345050021 && action.equals("com.mivivia.android.action.GAME_RUNTIME_BACKGROUND")) {
                            // On background both session flags are cleared, with refresh called
                            // after each change. Device socket work is then stopped while holding
                            // the lifecycle object's monitor.
                            GameRuntimeSession.inForeground.set(false);
                            GameRuntimeSession.refresh();
                            GameRuntimeSession.sessionActive.set(false);
                            GameRuntimeSession.refresh();
                            DiagLog.log(4, "WpsUdpDiag", "GameRuntimeSession.background", null);
                            DeviceSocketAppLifecycle deviceSocketAppLifecycle = DeviceSocketAppLifecycle.INSTANCE;
                            synchronized (deviceSocketAppLifecycle) {
                                DeviceSocketAppLifecycle.stop();
                            }
                        }
                    } else if (action.equals("com.mivivia.android.action.GAME_RUNTIME_FOREGROUND")) {
                        // On foreground the session counts as in foreground but not yet active. A
                        // new DeviceSocketWorker coroutine is launched on the lifecycle scope, and
                        // no earlier launch is cancelled here.
                        GameRuntimeSession.inForeground.set(true);
                        GameRuntimeSession.sessionActive.set(false);
                        GameRuntimeSession.refresh();
                        DiagLog.log(4, "WpsUdpDiag", "GameRuntimeSession.foreground", null);
                        Coroutines.launch(DeviceSocketAppLifecycle.scope, null, new DeviceSocketWorker(2, null), 3);
                    }
                }
                return;
            case 1:
                // Once the app is exiting, both dongle actions are ignored before the action is
                // even read.
                if (DongleManager.appExiting) {
                    return;
                }
                String action2 = intent.getAction();
                if (action2 != null) {
                    int hashCode2 = action2.hashCode();
                    if (hashCode2 != 366733754) {
                        if (hashCode2 != 1345050021 || !action2.equals("com.mivivia.android.action.GAME_RUNTIME_BACKGROUND")) {
                            return;
                        }
                        DongleManager dongleManager = DongleManager.INSTANCE;
                        DongleManager.logDongleOp("gameRuntimeReceiver", "action=BACKGROUND -> resumeAfterGameRuntime");
                        // Holding the DongleManager monitor keeps the skip check and the job swap
                        // together. appExiting is read again inside the lock, so an exit that
                        // began after the first check still yields APP_EXIT, which wins over
                        // NOT_RELEASED_FOR_GAME.
                        synchronized (dongleManager) {
                            boolean releasedForGame = DongleManager.releasedForGame;
                            ResumeSkipReason reason;
                            if (DongleManager.appExiting) {
                                reason = ResumeSkipReason.APP_EXIT;
                            } else if (!releasedForGame) {
                                reason = ResumeSkipReason.NOT_RELEASED_FOR_GAME;
                            } else {
                                reason = null;
                            }
                            if (reason == null) {
                                // Cancel any pending work before scheduling the resume
                                Job resumeJob = DongleManager.resumeJob;
                                if (resumeJob != null) {
                                    resumeJob.cancel(null);
                                }
                                DongleManager.resumeJob = null;
                                Job pendingJob = DongleManager.pendingJob;
                                if (pendingJob != null) {
                                    pendingJob.cancel(null);
                                }
                                DongleManager.pendingJob = null;
                                DiagLog.log(4, "WpsUdpDiag",
                                        "Dongle.resumeAfterGameRuntime scheduled initialDelayMs=300 maxAttempts=3", null);
                                // The new job is stored back in resumeJob, so the next BACKGROUND
                                // broadcast cancels it before launching another; at most one
                                // resume job launched here stays referenced.
                                DongleManager.resumeJob = Coroutines.launch(DongleManager.scope, null, new DongleResumeTask(1, null), 3);
                                return;
                            }
                            // A skipped resume only logs its reason, and neither job field is
                            // touched.
                            DiagLog.log(4, "WpsUdpDiag", "Dongle.resumeAfterGameRuntime skipped reason=" + reason, null);
                        }
                        return;
                    }
                    if (!action2.equals("com.mivivia.android.action.GAME_RUNTIME_FOREGROUND")) {
                        return;
                    }
                    DongleManager dongleManager2 = DongleManager.INSTANCE;
                    DongleManager.logDongleOp("gameRuntimeReceiver", "action=FOREGROUND -> releaseForGameRuntime");
                    // FOREGROUND only logs and hands off to releaseForGameRuntime; no lock is
                    // taken here.
                    dongleManager2.releaseForGameRuntime();
                    return;
                }
                return;
            case 2:
                String action3 = intent.getAction();
                if (action3 == null) {
                    return;
                }
                switch (action3) {
                    case "com.mivivia.android.action.GAME_COUNTDOWN_ZERO": {
                        // Missing extras become empty strings, so the match test below can use
                        // length checks instead of null checks.
                        final String stringExtra = intent.getStringExtra("extra_game_id");
                        String safeStr = stringExtra != null ? stringExtra : "";
                        final String stringExtra2 = intent.getStringExtra("extra_session_id");
                        final String safeStr2 = stringExtra2 != null ? stringExtra2 : "";
                        final GameDurationCoordinator gameDurationCoordinator = GameDurationBilling.activeSession;
                        final String str = gameDurationCoordinator != null ? gameDurationCoordinator.pendingSessionId : null;
                        final GameDurationCoordinator gameDurationCoordinator2 = GameDurationBilling.activeSession;
                        final String str2 = gameDurationCoordinator2 != null ? gameDurationCoordinator2.sessionId : null;
                        // The countdown is honored only when all four ids are non-empty, the
                        // intent's game id equals the active coordinator's pendingSessionId and
                        // its session id equals sessionId. With no active coordinator both stored
                        // ids are null, and the intent is dropped.
                        if (str != null && str.length() != 0 && str2 != null && str2.length() != 0 && safeStr.length() != 0 && safeStr2.length() != 0 && safeStr.equals(str) && safeStr2.equals(str2)) {
                            GameDurationCoordinator gameDurationCoordinator3 = GameDurationBilling.activeSession;
                            if (gameDurationCoordinator3 != null) {
                                // Only flag the countdown while its job is still running
                                Job tickJob = gameDurationCoordinator3.timerJob;
                                if (tickJob != null && tickJob.isActive()) {
                                    // compareAndSet sets the flag only on the false to true edge,
                                    // so repeated COUNTDOWN_ZERO broadcasts leave it set with no
                                    // further effect. A finished or missing timer job leaves the
                                    // flag untouched.
                                    gameDurationCoordinator3.countdownReached.compareAndSet(false, true);
                                    return;
                                }
                            }
                            return;
                        }
                        // Mismatches are logged with both pairs, and a missing active id prints as
                        // null.
                        Log.w("GameDurationBilling", "COUNTDOWN_ZERO dropped: mismatch intent=(" + safeStr + "," + safeStr2 + ") active=(" + str + "," + str2 + ")");
                        return;
                    }
                    case "com.mivivia.android.action.GAME_RUNTIME_FOREGROUND":
                        // Billing does not resume on FOREGROUND; the action is only logged.
                        Log.e("GameDurationBilling", "FOREGROUND ignored for billing resume");
                        return;
                    case "com.mivivia.android.action.GAME_RUNTIME_BACKGROUND": {
                        // Fall back to the remembered game and session when the intent has none
                        String safeStr3 = intent.getStringExtra("extra_game_id");
                        // An empty intent or preference value counts as missing, so the lookup
                        // moves on: first the intent extra, then the in-memory fallback, then the
                        // active_game_play preferences that the PLAYABLE branch writes.
                        if (safeStr3 != null && safeStr3.length() <= 0) {
                            safeStr3 = null;
                        }
                        if (safeStr3 == null) {
                            safeStr3 = GameDurationBilling.fallbackGameId;
                            if (safeStr3 == null) {
                                safeStr3 = context.getApplicationContext().getSharedPreferences("active_game_play", 0).getString("game_id", null);
                                if (safeStr3 != null && safeStr3.length() <= 0) {
                                    safeStr3 = null;
                                }
                            }
                        }
                        // The session id is resolved the same way, but a missing one does not stop
                        // the report; it is passed on as null.
                        String safeStr4 = intent.getStringExtra("extra_session_id");
                        if (safeStr4 != null && safeStr4.length() <= 0) {
                            safeStr4 = null;
                        }
                        if (safeStr4 == null) {
                            safeStr4 = GameDurationBilling.fallbackSession;
                            if (safeStr4 == null) {
                                safeStr4 = context.getApplicationContext().getSharedPreferences("active_game_play", 0).getString("session_id", null);
                                if (safeStr4 != null && safeStr4.length() <= 0) {
                                    safeStr4 = null;
                                }
                            }
                        }
                        // -1 is the default when the extra is absent, and any negative value means
                        // no duration was supplied.
                        int durationExtra = intent.getIntExtra("extra_duration_seconds", -1);
                        Integer duration = durationExtra;
                        if (durationExtra < 0) {
                            duration = null;
                        }
                        Log.e("GameDurationBilling", "BACKGROUND gameId=" + safeStr3 + " session=" + safeStr4 + " duration=" + duration);
                        // Without a game id nothing is billed or reported.
                        if (safeStr3 == null || safeStr3.length() == 0) {
                            Log.w("GameDurationBilling", "BACKGROUND skipped: missing gameId");
                            return;
                        }
                        final Context context2 = GameDurationBilling.appContext;
                        // Seconds played come from the explicit duration, else from the in-memory
                        // playable time, else from the stored playable_at_ms. Division truncates,
                        // so a playable time 90,500 ms ago gives 90. A clock behind the stored
                        // time is clamped to 0, and with no stored time the value stays 0.
                        int safeInt = 0;
                        if (duration != null) {
                            safeInt = duration;
                        } else if (GameDurationBilling.playableAtMs > 0L) {
                            long elapsed = (System.currentTimeMillis() - GameDurationBilling.playableAtMs) / 1000L;
                            safeInt = (int) (elapsed >= 0L ? elapsed : 0L);
                        } else {
                            // Only this last fallback needs the app context. Without it the
                            // broadcast ends with no onGameEnded call.
                            if (context2 == null) {
                                return;
                            }
                            long playableAt = context2.getApplicationContext().getSharedPreferences("active_game_play", 0).getLong("playable_at_ms", 0L);
                            if (playableAt > 0L) {
                                long storedElapsed = (System.currentTimeMillis() - playableAt) / 1000L;
                                if (storedElapsed < 0L) {
                                    storedElapsed = 0L;
                                }
                                // This result is also capped at Integer.MAX_VALUE before the int
                                // cast, so a very old stored timestamp cannot wrap negative.
                                safeInt = (int) (storedElapsed > Integer.MAX_VALUE ? Integer.MAX_VALUE : storedElapsed);
                            }
                        }
                        // onGameEnded gets the resolved ids, the seconds and the reason user_exit.
                        // The finish report is sent only when it returns HANDLED.
                        final CallStatus onGameEnded = GameDurationBilling.onGameEnded(safeStr3, safeInt, "user_exit", safeStr4);
                        if (onGameEnded == CallStatus.HANDLED) {
                            if (context2 == null) {
                                Log.e("GameDurationBilling", "notifyUserExitAndReportFinish skipped report: no appContext");
                                return;
                            } else {
                                // The report runs as a CoroutineTask on the IO dispatcher in the
                                // billing IO scope, so the receiver returns without waiting for
                                // it.
                                Coroutines.launch(GameDurationBilling.ioScope, Dispatchers.getIO(), new CoroutineTask(context2, safeStr3, safeInt, null), 2);
                                return;
                            }
                        }
                        // Any status other than HANDLED ends the broadcast with no report.
                        onGameEnded.toString();
                        return;
                    }
                    case "com.mivivia.android.action.GAME_RUNTIME_PLAYABLE": {
                        // The PLAYABLE branch requires statsSink to be set; otherwise an exception
                        // ends the broadcast before any extra is read.
                        OpenIdProvider playableHandshake = GameDurationBilling.statsSink;
                        if (playableHandshake == null) {
                            ObjectUtils.throwUninitialized("playableHandshake");
                            throw null;
                        }
                        final String playGameId = intent.getStringExtra("extra_game_id");
                        final String safeStr5 = playGameId != null ? playGameId : "";
                        final String str3 = intent.getStringExtra("extra_session_id");
                        final String safeStr6 = str3 != null ? str3 : "";
                        // Both ids must be non-empty; nothing else in this branch runs without
                        // them.
                        if (safeStr5.length() == 0 || safeStr6.length() == 0) {
                            Log.e("GameDurationBilling", "PLAYABLE missing extras");
                            return;
                        }
                        ((StateSupplier) playableHandshake.eventSink).invoke();
                        // Each PLAYABLE takes a fresh number from the shared AtomicLong counter,
                        // so a later handshake state carries a higher value than an earlier one.
                        final long incrementAndGet = ((AtomicLong) playableHandshake.eventView).incrementAndGet();
                        VolatileStrategyHolder pendingHolder = (VolatileStrategyHolder) playableHandshake.clients;
                        // The pending state is stored before the claim cleanup and the preference
                        // write, so it is already set when any later check returns early.
                        pendingHolder.strategy = new AwaitingPop(safeStr5, safeStr6, incrementAndGet);
                        synchronized (AppUtil.lock) {
                            // Drop any stored finish claim for this game
                            File filesDir = context.getApplicationContext().getFilesDir();
                            File claimsDir = new File(filesDir, "finish_claims");
                            Pattern pattern = Pattern.compile("[^A-Za-z0-9._-]");
                            // The claim file name is the game id with each character outside
                            // letters, digits, dot, underscore and hyphen turned into an
                            // underscore, so "a/b c" becomes "a_b_c". Deletion runs under
                            // AppUtil.lock, and a missing file is not an error.
                            String claimName = pattern.matcher(safeStr5).replaceAll("_");
                            new File(claimsDir, claimName).delete();
                        }
                        if (safeStr5.length() != 0) {
                            // These preference values are the fallback source read by the
                            // BACKGROUND branch; apply writes them asynchronously.
                            context.getApplicationContext().getSharedPreferences("active_game_play", 0).edit().putString("game_id", safeStr5).putString("session_id", safeStr6).putLong("playable_at_ms", System.currentTimeMillis()).apply();
                        }
                        ((IndexedAction) playableHandshake.stateFlow).begin(safeStr5, safeStr6);
                        // AppGraph must be initialized. If it is not, the handshake state, the
                        // preferences and the begin call above stay in place, but no session
                        // starts.
                        if (!AppGraph.initialized) {
                            Log2.error("ZlAppGraph.init(context) must be called first");
                            return;
                        }
                        UserRightsManager userRightsRepository = AppGraph.userRightsRepository;
                        if (userRightsRepository == null) {
                            ObjectUtils.throwUninitialized("userRightsRepository");
                            throw null;
                        }
                        UserPlayRights userRights = userRightsRepository.getRightsStateFlow().getValue();
                        // Only a non-null rights state that is neither member nor able to play
                        // ends the session as out of free time. A null state falls through and
                        // starts the session.
                        if (userRights != null && !userRights.isMember() && !userRights.canPlay()) {
                            Log.e("GameDurationBilling", "PLAYABLE no free time left, force end");
                            GameDurationCoordinator noTimeSession = GameDurationBilling.activeSession;
                            if (noTimeSession != null) {
                                noTimeSession.exhaustFreeTime("playable_no_time");
                            }
                            return;
                        } else {
                            Log.e("GameDurationBilling", "PLAYABLE gameId=" + safeStr5 + " waiting_nonce_pop");
                            VolatileStrategyHolder activeHolder = (VolatileStrategyHolder) playableHandshake.clients;
                            // ActiveSession replaces the AwaitingPop state set above, and the
                            // coordinator starts at once; with no active coordinator only the
                            // state changes.
                            activeHolder.strategy = new ActiveSession(safeStr5, safeStr6);
                            Log.e("GameDurationBilling", "PLAYABLE defense off \u2192 startSession without pop");
                            GameDurationCoordinator gameDurationCoordinator4 = GameDurationBilling.activeSession;
                            if (gameDurationCoordinator4 != null) {
                                gameDurationCoordinator4.startSession(safeStr5, safeStr6);
                                return;
                            }
                            return;
                        }
                    }
                    default:
                        return;
                }
            // default sits among the cases but only catches modes without their own label, so mode
            // 3 still reaches case 3 below.
            default:
                if (!(context == null || intent == null)) {
                    boolean z = false;
                    int intExtra = intent.getIntExtra("openIdNotifyFlag", 0);
                    "shouldUpdateId, notifyFlag : ".concat(String.valueOf(intExtra));
                    boolean z2 = false;
                    // A flag of 0 applies to every app, 1 applies only when openIdPackage equals
                    // this package, and 2 applies only when this package is in openIdPackageList.
                    // Any other flag, or a missing or non-matching package, does nothing.
                    if (intExtra == 1) {
                        String stringExtra3 = intent.getStringExtra("openIdPackage");
                        if (TextUtils.equals(stringExtra3, context.getPackageName())) {
                            z2 = true;
                        }
                    } else if (intExtra == 2) {
                        ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("openIdPackageList");
                        if (stringArrayListExtra != null && stringArrayListExtra.contains(context.getPackageName())) {
                            z = true;
                        }
                        z2 = z;
                    } else if (intExtra == 0) {
                        z2 = true;
                    }
                    if (z2) {
                        OpenIdValue str = null;
                        String stringExtra4 = intent.getStringExtra("openIdType");
                        OpenIdProvider instance = OpenIdProvider.getInstance();
                        // The id type picks one of four cached OpenIdValue fields; an unknown or
                        // missing type changes nothing.
                        if ("oaid".equals(stringExtra4)) {
                            str = (OpenIdValue) instance.stateFlow;
                        } else if ("vaid".equals(stringExtra4)) {
                            str = (OpenIdValue) instance.eventFlow;
                        } else if ("aaid".equals(stringExtra4)) {
                            str = (OpenIdValue) instance.eventSink;
                        } else if ("udid".equals(stringExtra4)) {
                            str = (OpenIdValue) instance.clients;
                        }
                        if (str != null) {
                            // Only the expired field is reset to 0; the cached value itself is
                            // kept.
                            str.expired = 0L;
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 3:
                String action4 = intent.getAction();
                if (action4 != null) {
                    int hashCode3 = action4.hashCode();
                    // Mode 3 uses the same hash-then-equals dispatch as modes 0 and 1.
                    if (hashCode3 != 366733754) {
                        if (hashCode3 != 1345050021) {
                            return;
                        }
                        if (!action4.equals("com.mivivia.android.action.GAME_RUNTIME_BACKGROUND")) {
                            return;
                        }
                        String stringExtra5 = intent.getStringExtra("extra_game_id");
                        // An empty extra counts as missing. With no remembered game id either, no
                        // end event is reported.
                        String str5 = stringExtra5 != null && stringExtra5.length() > 0 ? stringExtra5 : null;
                        if (str5 == null) {
                            str5 = RuntimeSession.gameId;
                            if (str5 == null) {
                                return;
                            }
                        }
                        Integer valueOf = Integer.valueOf(intent.getIntExtra("extra_duration_seconds", -1));
                        if (!(valueOf.intValue() >= 0)) {
                            valueOf = null;
                        }
                        // Duration is the explicit extra when it is non-negative, else whole
                        // seconds since startedAtMs clamped at 0, else 0 when no start was
                        // recorded. A start 61,900 ms ago, for example, gives 61.
                        long intValue = valueOf != null ? valueOf.intValue() : RuntimeSession.startedAtMs > 0 ? Math.max(0L, (System.currentTimeMillis() - RuntimeSession.startedAtMs) / 1000) : 0L;
                        if (str5.length() != 0) {
                            // Ids are reported with a game_ prefix added once: "42" becomes
                            // "game_42", while "game_42" is left as is.
                            if (!str5.startsWith("game_")) {
                                str5 = "game_" + str5;
                            }
                        }
                        AnalyticsReporter.reportGameEnd(str5, intValue, "user_exit", RuntimeSession.sessionId, null);
                        // Start time and ids are cleared afterwards. A second BACKGROUND without a
                        // game id extra then reports nothing, and one with an extra reports 0
                        // seconds.
                        RuntimeSession.startedAtMs = 0L;
                        RuntimeSession.gameId = null;
                        RuntimeSession.sessionId = null;
                        return;
                    } else if (!action4.equals("com.mivivia.android.action.GAME_RUNTIME_FOREGROUND")) {
                        return;
                    }
                    String stringExtra6 = intent.getStringExtra("extra_game_id");
                    if (stringExtra6 != null) {
                        // Only a non-empty game id overwrites the remembered one; sessionId is not
                        // set here.
                        String str6 = stringExtra6.length() > 0 ? stringExtra6 : null;
                        if (str6 != null) {
                            RuntimeSession.gameId = str6;
                        }
                    }
                    // The start time resets on every FOREGROUND, even without a game id extra.
                    RuntimeSession.startedAtMs = System.currentTimeMillis();
                    return;
                }
                return;
        }
    }
}
