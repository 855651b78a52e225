/*
 * Three startup states, with their values wrapped in a Kotlin EnumEntries list.
 */
package app.core;

import kotlin.enums.EnumEntries;

public enum StartupState {
    NOT_LOGGED_IN,
    NO_DEVICE_ID,
    CACHE_FRESH;

    private static final EnumEntries entries =
            new EnumEntryList(values());

    private StartupState() {
    }
}
