/*
 * Values for the one outcome chosen for a back press during a game.
 */
package app.core;

/**
 * What a back press in the game does: show the "press again" hint, leave the game, or nothing
 * (auto-repeat).
 */
public enum ExitAction {
    SHOW_HINT,
    EXIT_NOW,
    IGNORE
}
