/*
 * Three ways to join; $ENTRIES caches values() for Kotlin's entries access.
 */
package app.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum JoinMode {
    LOCAL_JOIN,
    REMOTE,
    REMOTE_INCREMENTAL;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
