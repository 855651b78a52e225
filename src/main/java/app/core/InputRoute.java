/*
 * Three constants in the order NONE, LOBBY_UI, GAME_RUNTIME, with ordinals 0 to 2.
 */
package app.core;

/** Where a LAN controller packet goes (the ordinal order is relied on). */
public enum InputRoute {
    NONE,
    LOBBY_UI,
    GAME_RUNTIME
}
