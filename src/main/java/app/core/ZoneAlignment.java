/*
 * Plain enum with no state; its ordinals run 0 TOP, 1 CENTER, 2 BOTTOM.
 */
package app.core;

/** Where TvNestedScrollView puts a focus zone: scrolled to the top, centred, or bottom-aligned. */
public enum ZoneAlignment {
    TOP,
    CENTER,
    BOTTOM
}
