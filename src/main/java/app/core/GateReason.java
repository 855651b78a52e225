/*
 * Two refusal reasons: the game is not installed, or it is not supported.
 */
package app.core;

/** Why the launch gate refused to start a game's runtime. */
public enum GateReason {
    NOT_INSTALLED,
    UNSUPPORTED
}
