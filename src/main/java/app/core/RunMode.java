/*
 * Two run modes, foreground and silent, plus a Kotlin EnumEntries list built from values().
 */
package app.core;

import kotlin.enums.EnumEntries;

public enum RunMode {
    FOREGROUND,
    SILENT;
    private static final EnumEntries ENTRIES = new EnumEntryList(values());
}
