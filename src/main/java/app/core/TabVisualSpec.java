/*
 * The constants carry no data; code that styles tabs switches on the value.
 */
package app.core;

/**
 * Look of a TvMemoryTabRow: Primary for the lobby navigation tabs, Filter for the game library's
 * filter chips (bold when selected, chips from the prewarm pool).
 */
public enum TabVisualSpec {
    Primary,
    Filter
}
