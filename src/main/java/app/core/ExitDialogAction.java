/*
 * Lobby back-press outcomes, from closing an open dialog to asking to leave.
 */
package app.core;

/** What one accepted back press does in the lobby, in priority order. */
public enum ExitDialogAction {
    DISMISS_EXIT_DIALOG,
    FOCUS_PRIMARY_TAB,
    SCROLL_CONTENT_TO_TOP,
    SHOW_EXIT_CONFIRM
}
