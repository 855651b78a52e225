/*
 * Four prompt actions, from none through shown with pause to dismissal.
 */
package app.core;

/** What to do with the in-game no-controller prompt (the ordinal order is relied on). */
public enum NoControllerPromptType {
    NONE,
    SHOW,
    SHOW_WITH_PAUSE,
    DISMISS
}
