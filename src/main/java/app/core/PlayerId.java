package app.core;

/** A game-pad player slot event: the player numbered playerNo connected or disconnected. */
public interface PlayerId {
}
