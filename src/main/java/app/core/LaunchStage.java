/*
 * Names the five stages of a game launch flow.
 */
package app.core;

public enum LaunchStage {
    START_GAME,
    MEMBERSHIP_UPSELL,
    CAPSULE_XL,
    DOWNLOADING,
    STARTING
}
