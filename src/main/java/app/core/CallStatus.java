package app.core;

/**
 * Outcome of reporting a game's end to the play-time billing: HANDLED the first time the ids
 * match the running session, DUPLICATE when it was already ended, MISMATCH when the ids differ.
 */
public enum CallStatus {
    HANDLED,
    DUPLICATE,
    MISMATCH
}
