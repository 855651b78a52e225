/*
 * Dialog kinds: exit confirmation, upgrade popup, top gateway dialog, or NONE.
 */
package app.core;

public enum DialogType {
    EXIT_CONFIRM,
    UPGRADE_POPUP,
    TOP_GATEWAY_DIALOG,
    NONE;
}
