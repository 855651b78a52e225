/*
 * Filters broadcasts down to the GAME_RUNTIME_BACKGROUND action and reads the game id, session id
 * and duration extras. It logs and skips when the id is missing or empty. Otherwise it calls
 * goAsync and passes the PendingResult, the context and the extras into a DeferredAction. That
 * action runs on a thread named "game-finish-report", and this method never calls finish on the
 * PendingResult itself.
 */
package com.mivivia.android.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.core.DeferredAction;
import app.core.ObjectUtils;
import app.core.TypefaceCompatUtil;

/** Receives the game runtime background broadcast and reports the finished session on a
 * separate thread. */
public final class GameRuntimeFinishReceiver extends BroadcastReceiver {
  public static final int FLAGS_NONE = 0;

  @Override
  public void onReceive(Context context, Intent intent) {
    // A null intent gives a null action, which is compared against the constant instead of being
    // dereferenced.
    if (!ObjectUtils.equal(intent != null ? intent.getAction() : null, "com.mivivia.android.action.GAME_RUNTIME_BACKGROUND")) {
      return;
    }
    String gameId =
        (intent != null) ? intent.getStringExtra("extra_game_id") : null;
    if (gameId == null) gameId = "";
    if (gameId.length() == 0) {
      Log.e("GameRuntimeFinish", "BACKGROUND without gameId, skip finish");
      return;
    }
    String sessionId =
        (intent != null) ? intent.getStringExtra("extra_session_id") : null;
    Integer durationSeconds = null;
    if (intent != null) {
      // A default of -1, or any negative value, leaves duration null; 0 is kept as a real
      // duration.
      int v = intent.getIntExtra("extra_duration_seconds", -1);
      if (v >= 0) durationSeconds = v;
    }
    Log.e(
        "GameRuntimeFinish",
        "BACKGROUND receive gameId="
            + gameId
            + " session="
            + sessionId
            + " duration="
            + durationSeconds);
    // goAsync has to be called inside onReceive, before it returns, so the broadcast stays pending
    // while the background thread runs.
    PendingResult pending = goAsync();
    TypefaceCompatUtil.startNamedThread(
        new DeferredAction(gameId, durationSeconds, sessionId, context, pending),
        "game-finish-report");
  }
}
