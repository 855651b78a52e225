/*
 * The three values are independent; a game may have none, one or several of them.
 */
package app.core;

/**
 * Ways a game can be controlled besides the remote; a game's set of these decides which support
 * rows and hints are shown.
 */
public enum Capability {
    MINI_PROGRAM,
    MOTION_CONTROLLER,
    PHONE_CAMERA
}
