/*
 * Names four lobby music actions; a constant added last leaves the existing ordinals unchanged.
 */
package app.core;

/**
 * What the lobby music does on an update; LobbyBgmController switches on the ordinal, so the
 * order is fixed: start, duck to silence, release, nothing.
 */
public enum PlaybackAction {
    START,
    DUCK,
    ABANDON,
    NO_OP
}
