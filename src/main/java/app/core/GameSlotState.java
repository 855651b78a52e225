/*
 * Names each stage the detail control slot can show: loading, then the scanning, pairing or guide
 * state and the connected state for each control method.
 */
package app.core;

/** Title shown above the detail control slot; ProfileUtils.slotTitleFor gives its text and colour. */
public enum GameSlotState {
    LOADING,
    SCAN_MINI_PROGRAM,
    CONNECTED_MINI_PROGRAM,
    SCAN_CAMERA_APP,
    CONNECTED_CAMERA_APP,
    USB_PAIRING,
    CONNECTED_MOTION,
    CONNECT_GUIDE_MOTION
}
