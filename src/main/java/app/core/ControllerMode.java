/*
 * Three controller modes: VIRTUAL_PAD, BUY_CONTROLLER and MOTION_ONLY.
 */
package app.core;

public enum ControllerMode {
    VIRTUAL_PAD,
    BUY_CONTROLLER,
    MOTION_ONLY
}
