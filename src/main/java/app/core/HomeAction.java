/*
 * Only two behaviours: switch to the featured tab, or scroll it back to the top.
 */
package app.core;

/** What the controller home button does on the lobby (the ordinal order is relied on). */
public enum HomeAction {
    SWITCH_TO_FEATURED,
    SCROLL_FEATURED_TO_TOP
}
