/*
 * Lists the states of the detail page control slot. StateSwitchMap keys on ordinals, so the order
 * of the constants matters.
 */
package app.core;

/** What the detail page's control slot shows; StateSwitchMap maps the ordinals to layout cases. */
public enum GuideKind {
    LOADING,
    QR_MINI_PROGRAM,
    QR_CAMERA_APP,
    VIRTUAL_GAMEPAD,
    USB_PAIRING_GUIDE,
    MOTION_CONTROLLER_LABELED,
    DUAL_COLUMN_GUIDE,
    CONNECTED_CAMERA_APP
}
