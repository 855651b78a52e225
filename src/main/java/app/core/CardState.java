/*
 * NONE and ENABLED do not depend on scrolling; the other two switch the layer on or off as
 * scrolling starts and stops.
 */
package app.core;

/**
 * Hardware-layer policy of the game library grid's root frame while it scrolls: NONE never uses
 * a layer, ENABLED keeps it on, SCROLL_ONLY uses it only while scrolling, SCROLL_DISABLED turns
 * it off while scrolling.
 */
public enum CardState {
    NONE,
    ENABLED,
    SCROLL_ONLY,
    SCROLL_DISABLED
}
