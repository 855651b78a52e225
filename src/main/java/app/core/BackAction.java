/*
 * Three enum constants with no fields or methods of their own.
 */
package app.core;

public enum BackAction {
    IGNORE,
    ABORT_USER_NAVIGATED,
    RETRY_ACTION_BAR;
}
