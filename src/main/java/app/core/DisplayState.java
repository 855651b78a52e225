/*
 * Defines four constants for a display lifecycle, from none through shown, optionally paused, to
 * dismissed.
 */
package app.core;

public enum DisplayState {
    NONE,
    SHOW,
    SHOW_WITH_PAUSE,
    DISMISS
}
