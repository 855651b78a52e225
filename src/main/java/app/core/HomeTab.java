/*
 * Fixed, ordered set of lobby home tabs with a cached entries list.
 */
package app.core;

import kotlin.enums.EnumEntries;

public enum HomeTab {
    HERO,
    GAME_TOPICS,
    CATEGORIES,
    PHONE_CONTROL,
    RANKING;

    private static final EnumEntries entries = new EnumEntryList(values());

    HomeTab() {
    }
}
