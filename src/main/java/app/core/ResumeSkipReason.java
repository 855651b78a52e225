/*
 * Two reasons the dongle stays unclaimed after a game.
 */
package app.core;

/** Why the dongle is not taken back after a game: the app is exiting, or it was never given up. */
public enum ResumeSkipReason {
    APP_EXIT,
    NOT_RELEASED_FOR_GAME
}
