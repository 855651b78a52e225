/*
 * Three plain constants with no fields; ordinal() follows the order in which they are written.
 */
package app.core;

/** A way of controlling a game that its detail args declare. */
public enum GameCapability {
    MINI_PROGRAM,
    MOTION_CONTROLLER,
    PHONE_CAMERA
}
