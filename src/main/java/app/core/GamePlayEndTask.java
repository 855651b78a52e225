/*
 * Runs in a started Service. invoke reports the game end with the application context, the
 * duration and the id. The finally block stops this start of the service even when the report
 * throws, and the exception still leaves invoke afterwards.
 */
package app.core;

import android.app.Service;
import android.content.Context;

import kotlin.Unit;

/**
 * Work of GamePlayEndService after the billing accepted a game's end: tells the server the game
 * ended, then stops that start of the service.
 */
public final class GamePlayEndTask implements Task {
    public final Service service;
    public final String gameId;
    public final Integer durationSeconds;
    public final int startId;

    public GamePlayEndTask(Service service, String gameId, Integer durationSeconds, int startId) {
        this.service = service;
        this.gameId = gameId;
        this.durationSeconds = durationSeconds;
        this.startId = startId;
    }

    @Override
    public Object invoke() {
        try {
            Context applicationContext = service.getApplicationContext();
            Coroutines.notifyGameEnded(applicationContext, durationSeconds, gameId);
        } finally {
            // stopSelf(startId) stops the service only if no later start has come in since, so one
            // finished report does not cut off another.
            service.stopSelf(startId);
        }
        return Unit.INSTANCE;
    }
}
