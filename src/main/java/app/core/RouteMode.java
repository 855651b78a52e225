/*
 * Callers pick a mode by ordinal, so the order GAME_FIRST, SOURCE_TYPED, JUMP_TYPED must not
 * change.
 */
package app.core;

/**
 * How RouteUtils reads a route, picked by ordinal: GAME_FIRST prefers the game id and looks at the
 * source type only for H5, SOURCE_TYPED also lets the source type pick a topic or game page, and
 * JUMP_TYPED lets the jump type (fixed page, native, H5) decide first.
 */
public enum RouteMode {
    GAME_FIRST,
    SOURCE_TYPED,
    JUMP_TYPED
}
