/*
 * Remembers the single most recent prepare failure as a game id and message, readable only for
 * that same id.
 */
package com.mivivia.android.game.runtime;

public final class GamePrepareState {

    private static volatile String failedGameId;
    private static volatile String failedMessage;

    public static String errorFor(String gameId) {
        if (gameId == null || !gameId.equals(failedGameId)) return null;
        return failedMessage;
    }

    public static void setFailed(String gameId, String message) {
        failedGameId = gameId;
        // A later failure for any game replaces the previous one; a null message becomes the
        // default text.
        failedMessage = message != null ? message : "prepare failed";
    }

    public static void clear(String gameId) {
        if (gameId != null && gameId.equals(failedGameId)) {
            failedGameId = null;
            failedMessage = null;
        }
    }

    private GamePrepareState() {
    }
}
