/*
 * Immutable snapshot of the My Games screen, so every change builds a new instance. The
 * six-argument constructor mimics Kotlin default arguments with a bit mask, and copy does the same
 * for the three fields it can replace.
 */
package app.core;

import java.util.Collections;
import java.util.List;

/**
 * What the My Games tab shows: loading and refreshing flags, an error message, the games, whether
 * the list is empty, whether a refresh was asked for (pendingEvent) and whether a reload is under
 * way after a change (reloading).
 */
public final class MyGamesUiState {
    public final boolean loading;
    public final boolean refreshing;
    public final String errorMessage;
    public final List games;
    public final boolean empty;
    public final boolean pendingEvent;
    public final boolean reloading;

    public MyGamesUiState(boolean loading, boolean refreshing, String errorMessage, List games, boolean empty,
                          boolean pendingEvent, boolean reloading) {
        this.loading = loading;
        this.refreshing = refreshing;
        this.errorMessage = errorMessage;
        this.games = games;
        this.empty = empty;
        this.pendingEvent = pendingEvent;
        this.reloading = reloading;
    }

    /**
     * Bit i of defaults set gives field i its default (false, null, or no games) instead of the
     * argument; pendingEvent and reloading start false.
     */
    public MyGamesUiState(boolean loading, boolean refreshing, String errorMessage, List games, boolean empty, int defaults) {
        // Example: defaults 5 (bits 1 and 4) gives loading false and errorMessage null, while the
        // other arguments pass through. A null games list also becomes an empty list.
        this((defaults & 1) == 0 && loading,
                (defaults & 2) == 0 && refreshing,
                (defaults & 4) != 0 ? null : errorMessage,
                (defaults & 8) != 0 || games == null ? Collections.emptyList() : games,
                (defaults & 16) == 0 && empty,
                false,
                false);
    }

    /**
     * A copy with games (bit 3), pendingEvent (bit 5) and reloading (bit 6) replaced where their
     * bit in keep is clear; every other field is kept.
     */
    public static MyGamesUiState copy(MyGamesUiState state, List games, boolean pendingEvent, boolean reloading, int keep) {
        // Example: keep 72 (8 plus 64) keeps games and reloading and takes only the new
        // pendingEvent. A null games argument keeps the old list even when bit 8 is clear.
        return new MyGamesUiState(state.loading, state.refreshing, state.errorMessage,
                (keep & 8) != 0 || games == null ? state.games : games,
                state.empty,
                (keep & 32) != 0 ? state.pendingEvent : pendingEvent,
                (keep & 64) != 0 ? state.reloading : reloading);
    }
}
