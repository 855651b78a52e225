/*
 * Handles a start command that reports the end of a game play. It reads the game id, session id,
 * duration and end reason extras and passes them to GameDurationBilling.INSTANCE.onGameEnded. Only
 * when that call returns HANDLED does it give a GamePlayEndTask, which carries this service and
 * the startId, to TypefaceCompatUtil.startNamedThread under the name "game-play-end". Every other
 * path stops the service for this startId at once, and every path returns START_NOT_STICKY.
 */
package com.mivivia.android.billing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.core.CallStatus;
import app.core.GameDurationBilling;
import app.core.GamePlayEndTask;
import app.core.TypefaceCompatUtil;

public final class GamePlayEndService extends Service {
  public static final int FLAGS_NONE = 0;

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A null intent or a missing extra both end up as an empty id, which makes the command stop
    // early below.
    String gameId = (intent != null) ? intent.getStringExtra("extra_game_id") : null;
    if (gameId == null) gameId = "";

    String sessionId = (intent != null) ? intent.getStringExtra("extra_session_id") : null;
    Integer durationSeconds = null;
    if (intent != null) {
      // The -1 default marks an absent extra, and any negative value leaves duration null, so "no
      // duration" stays distinct from a real 0 (0 passes through as 0).
      int v = intent.getIntExtra("extra_duration_seconds", -1);
      if (v >= 0) durationSeconds = v;
    }
    String endReason = (intent != null) ? intent.getStringExtra("extra_end_reason") : null;
    if (endReason == null) endReason = "service";

    Log.e(
        "GamePlayEndService",
        "onStartCommand gameId="
            + gameId
            + " session="
            + sessionId
            + " duration="
            + durationSeconds
            + " reason="
            + endReason);
    // An empty id stops only this startId; billing is never called.
    if (gameId.length() == 0) {
      stopSelf(startId);
      return START_NOT_STICKY;
    }

    CallStatus status = GameDurationBilling.INSTANCE.onGameEnded(gameId, durationSeconds, endReason, sessionId);
    // Any status other than HANDLED ends the command here without starting the task.
    if (status != CallStatus.HANDLED) {
      stopSelf(startId);
      return START_NOT_STICKY;
    }

    // This method does not call stopSelf on this path; the startId is handed to the task instead.
    TypefaceCompatUtil.startNamedThread(
        new GamePlayEndTask(this, gameId, durationSeconds, startId), "game-play-end");
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null; // Started service only
  }
}
