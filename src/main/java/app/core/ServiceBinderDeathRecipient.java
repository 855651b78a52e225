/*
 * Death callback for a binder handed to the input bridge service. When that binder dies and is
 * still the service's registered callback, the callback is released. If a game is then recorded as
 * active in the active_game_play preferences, a play-end event is sent with reason aidl_died and
 * the seconds since the game became playable; otherwise only a debug line is logged.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.IInterface;

import com.mivivia.android.feature.controller.bridge.GameInputBridgeService;

public final class ServiceBinderDeathRecipient implements IBinder.DeathRecipient {
   public final GameInputBridgeService service;
   public final IBinder binder;

   public ServiceBinderDeathRecipient(GameInputBridgeService service, IBinder binder) {
    this.service = service;
    this.binder = binder;
   }

   @Override
   public final void binderDied() {
    GameInputBridgeService service = this.service;
    IBinder binder = this.binder;
    GameInputBridgeService instance = GameInputBridgeService.instance;
    Integer elapsedSeconds;
    // Checking and releasing under the service lock means a newer callback that has replaced this
    // binder is left alone; the lock is dropped before the preference reads and the send.
    synchronized (service) {
       IInterface callback = service.callback;
       elapsedSeconds = null;
       // Only react when the dead binder is the currently registered callback
       if ((callback != null ? callback.asBinder() : null) != binder) {
          return;
       }
       AppUtil.logDebug("SVC_CALLBACK_DIED", AppUtil.processInfo());
       service.releaseCallback();
    }

    Context context = service.getApplicationContext();
    if (context == null) {
       return;
    }

    int defaultSeconds = 0;
    String gameId = context.getApplicationContext().getSharedPreferences("active_game_play", 0).getString("game_id", null);
    if (gameId == null || gameId.length() <= 0) {
       gameId = null;
    }

    if (gameId != null && gameId.length() != 0) {
       String sessionId = context.getApplicationContext().getSharedPreferences("active_game_play", 0)
             .getString("session_id", null);
       if (sessionId == null || sessionId.length() <= 0) {
          sessionId = null;
       }

       SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("active_game_play", 0);
       long elapsed = 0L;
       long playableAtMs = preferences.getLong("playable_at_ms", 0L);
       // With no stored start time, elapsedSeconds stays null and 0 is sent, and a start in the
       // future also gives 0. For example, playable_at_ms 1000 and a current time of 91500 give
       // 90; values above Integer.MAX_VALUE are capped.
       if (playableAtMs > 0L) {
          long seconds = (System.currentTimeMillis() - playableAtMs) / 1000L;
          if (seconds >= 0L) {
             elapsed = seconds;
          }
          elapsedSeconds = (int) (elapsed > 2147483647L ? 2147483647L : elapsed);
       }

       MediaUtils.sendGamePlayEnd(context, gameId, "aidl_died", elapsedSeconds != null ? elapsedSeconds.intValue() : defaultSeconds, sessionId);
       return;
    }

    AppUtil.logDebug("SVC_CALLBACK_DIED", "no active gameId for billing end");
   }
}
