/*
 * Hosts one game session per launch. The game id comes from the launch intent, or from
 * GameLaunchContext when the intent has none, and without an id the activity shows a toast and
 * finishes. While holding the ConnMotionReporter.INSTANCE lock, onCreate resets the shared input
 * state and binds the input bridge service through the application context, and onDestroy
 * unregisters the callback and unbinds. onStart records the session start time and broadcasts a
 * foreground notice. onStop and onDestroy both call reportSessionEnd, which sends at most one
 * play-end report per start.
 */
package com.mivivia.android.game.runtime;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Toast;

import com.mivivia.android.R;

import app.core.AppUtil;
import app.core.ConnMotionReporter;
import app.core.ConnectionSink;
import app.core.GameInputCallbackStub;
import app.core.GameActivityBase;
import app.core.MediaUtils;

/**
 * 游戏宿主 Activity：按 gameId 启动游戏，绑定输入桥服务，并在会话结束时上报游戏时长。
 */
public class UnityGameHostActivity extends GameActivityBase {

    /**
     * Set in onCreate. When it is null or empty, reportSessionEnd sends nothing.
     */
    public String gameId;
    /**
     * Makes onStop followed by onDestroy send a single report. onStart clears it for the next
     * session.
     */
    public boolean sessionReported;
    /**
     * Holds an elapsedRealtime value, so the duration is not affected by wall-clock changes. While
     * it is 0 the reported duration stays 0.
     */
    public long startedAtMillis;

    /**
     * Reports the end of play once per foreground session.
     *
     * @param reason host lifecycle reason (host_stop / host_destroy)
     */
    public final void reportSessionEnd(String reason) {
        if (sessionReported) {
            return;
        }
        String id = gameId;
        if (id == null || id.isEmpty()) {
            return;
        }
        // The flag is set before the send, so any later call returns at the first check, even if
        // the send throws.
        sessionReported = true;
        int durationSec = 0;
        if (startedAtMillis > 0L) {
            long deltaMs = SystemClock.elapsedRealtime() - startedAtMillis;
            // A negative delta leaves the duration at 0. For example, a start at 10,000 ms and a
            // current time of 135,500 ms give a delta of 125,500 ms, which is 125 seconds;
            // Math.min caps the value before the cast to int.
            if (deltaMs >= 0L) {
                durationSec = (int) Math.min(Integer.MAX_VALUE, deltaMs / 1000L);
            }
        }
        MediaUtils.sendGamePlayEnd(this, id, reason, durationSec, sessionId);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The intent extra takes priority, and GameLaunchContext's pending id is only the
        // fallback.
        gameId = getIntent().getStringExtra("gameId");
        if (gameId == null || gameId.isEmpty()) {
            gameId = GameLaunchContext.readPendingGameId(this);
        }
        if (gameId == null || gameId.isEmpty()) {
            // finish() is called before super.onCreate, but super.onCreate must still run because
            // the platform throws if onCreate returns without calling it.
            Toast.makeText(this, R.string.status_launch_missing_game, Toast.LENGTH_LONG).show();
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        AppUtil.logInfo(
                "HOST_CREATE",
                "gameId=" + gameId + ' ' + AppUtil.processInfo());
        // Reset input state and bind the input bridge service unless it is already bound.
        synchronized (ConnMotionReporter.INSTANCE) {
            // Set on every create. onDestroy reads this flag together with bound to choose its
            // unbind path, and clears it after a real unbind.
            ConnMotionReporter.capabilityEnabled = true;
            RemoteInputSnapshot.reset();
            ConnMotionReporter.motionTracker.resetState();
            ConnMotionReporter.registered = false;
            AppUtil.logInfo("CONN_BIND", "snapshot reset ".concat(AppUtil.processInfo()));
            if (!ConnMotionReporter.bound) {
                // The explicit class name in this app's own package makes the bind target this
                // app's bridge service.
                Intent intent = new Intent("com.mivivia.android.action.GAME_INPUT_BRIDGE");
                intent.setClassName(getPackageName(),
                        "com.mivivia.android.feature.controller.bridge.GameInputBridgeService");
                // The bind goes through the application context rather than this activity.
                // onDestroy unbinds with the same context and the same statusLogger connection
                // object.
                boolean bindOk = getApplicationContext().bindService(
                        intent, ConnMotionReporter.statusLogger, Context.BIND_AUTO_CREATE);
                // If the bind fails, bound stays false, so the next onCreate attempts the bind
                // again.
                ConnMotionReporter.bound = bindOk;
                AppUtil.logInfo("CONN_BIND", "bindService ok=" + bindOk);
                if (!bindOk) {
                    AppUtil.logWarning("BRIDGE_READY", "aidl_bind=fail bindService returned false");
                }
                ConnMotionReporter.logStatus("after_bind_request");
                // This leaves both the lock and the method; the code below runs only when an
                // earlier binding is still marked bound.
                return;
            }
            // No new bind is requested here; the existing connection is kept and
            // flushPendingMotion is called.
            ConnMotionReporter.flushPendingMotion();
            AppUtil.logWarning("CONN_BIND", "skipped reason=already_bound");
            ConnMotionReporter.logStatus("bind_skipped_already_bound");
        }
    }

    @Override
    public final void onDestroy() {
        AppUtil.logInfo(
                "HOST_DESTROY",
                "gameId=" + gameId + ' ' + AppUtil.processInfo());
        // Runs before the unbind work. If onStop already reported this session, it returns at
        // once.
        reportSessionEnd("host_destroy");
        synchronized (ConnMotionReporter.INSTANCE) {
            // With the capability off and nothing bound, there is nothing to release.
            if (!ConnMotionReporter.capabilityEnabled && !ConnMotionReporter.bound) {
                AppUtil.logInfo("CONN_UNBIND", "skipped reason=capability_disabled");
            } else if (!ConnMotionReporter.bound) {
                RemoteInputSnapshot.reset();
                ConnMotionReporter.motionTracker.resetState();
                ConnMotionReporter.registered = false;
                AppUtil.logInfo("CONN_UNBIND", "skipped reason=not_bound snapshot reset");
            } else {
                // A failure while unregistering is only logged, and the unbind and reset below
                // still run.
                try {
                    ConnectionSink service = ConnMotionReporter.connection;
                    if (service != null) {
                        service.unregisterCallback(ConnMotionReporter.motionTracker);
                    }
                    GameInputCallbackStub callback = ConnMotionReporter.motionTracker;
                    AppUtil.logInfo("CONN_UNREGISTER", "callback=" + callback);
                } catch (Exception e) {
                    AppUtil.logError("CONN_UNREGISTER_FAIL", null, e, 2);
                }
                // After the unbind, the connection and all flags are cleared so the next onCreate
                // binds again from scratch.
                getApplicationContext().unbindService(ConnMotionReporter.statusLogger);
                ConnMotionReporter.connection = null;
                ConnMotionReporter.bound = false;
                ConnMotionReporter.registered = false;
                RemoteInputSnapshot.reset();
                ConnMotionReporter.motionTracker.resetState();
                AppUtil.logInfo("CONN_UNBIND", "completed snapshot reset ".concat(AppUtil.processInfo()));
                // Turned off only after a completed unbind, so a later destroy with nothing bound
                // takes the first branch.
                ConnMotionReporter.capabilityEnabled = false;
                ConnMotionReporter.logStatus("after_unbind");
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Reset on every entry to the foreground, so each start and stop pair produces its own
        // report with its own duration.
        sessionReported = false;
        startedAtMillis = SystemClock.elapsedRealtime();
        String resolvedGameId = gameId;
        Context applicationContext = getApplicationContext();
        // setPackage limits the broadcast to receivers in this app. The game-id extra is added
        // only when the id is non-empty.
        Intent intent = new Intent("com.mivivia.android.action.GAME_RUNTIME_FOREGROUND").setPackage(getPackageName());
        if (resolvedGameId != null && resolvedGameId.length() != 0) {
            intent.putExtra("extra_game_id", resolvedGameId);
        }
        applicationContext.sendBroadcast(intent);
    }

    @Override
    public final void onStop() {
        // Reports on every stop; onStart re-arms the flag when the activity comes back.
        reportSessionEnd("host_stop");
        super.onStop();
    }
}
