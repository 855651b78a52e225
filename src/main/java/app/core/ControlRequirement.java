package app.core;

/** The control a game still waits for before it can start from the detail page. */
public enum ControlRequirement {
    /** Scan with the phone camera app. */
    PHONE_CAMERA_APP,
    /** Scan the mini-program code on the phone. */
    MINI_PROGRAM,
    /** Pair a controller with the plugged-in USB dongle. */
    USB_DONGLE_PAIRING,
    /** Connect a motion controller. */
    MOTION_CONTROLLER,
    /** Nothing the page can guide to. */
    OTHER
}
