package app.core;

/** Phase of a game play session (AwaitingPop waits for the session to close). */
public interface SessionPhase {
}
