/*
 * Eight constants, with ordinals from GAME_DETAIL at 0 to UNKNOWN at 7.
 */
package app.core;

public enum PageKind {
    GAME_DETAIL,
    TOPIC_PAGE,
    H5,
    CATEGORY_FILTER,
    NATIVE,
    FIXED_PAGE,
    INVALID,
    UNKNOWN
}
