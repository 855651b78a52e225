/*
 * Holds no state or behaviour: just the five outcomes a header-row key press can yield.
 */
package app.core;

/**
 * Where a D-pad move from a game library header row sends focus: stay in the row, leave for the
 * primary navigation, the row above or below, or the game grid under the rows.
 */
public enum RowFocusTarget {
    Stay,
    ToPrimaryNav,
    ToPrevRow,
    ToNextRow,
    ToGrid
}
