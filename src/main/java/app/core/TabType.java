/*
 * Inserting a constant before UNKNOWN changes UNKNOWN's ordinal and so its analytics value.
 */
package app.core;

/**
 * Kind of a lobby tab. Analytics and page names switch on the ordinal, so the order is fixed.
 */
public enum TabType {
    MINE,
    MY_GAMES,
    FEATURED,
    GALLERY,
    TOPIC,
    /** A tab kind this build does not know; it is shown but not reported. */
    UNKNOWN
}
