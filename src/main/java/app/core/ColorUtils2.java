/*
 * Static helpers with unrelated uses: volatile callback slots, a channel-info lookup, a lobby
 * tab-type parser, and the DELETED marker together with the pass that removes it from a
 * SparseObjectArray.
 */
package app.core;

import java.util.Locale;

/** Shared helpers; also the base of a few small state classes. */
public abstract class ColorUtils2 {
    /** Billing callbacks of the game nonce (IntFactory 16) and of the PLAYABLE pop (IntFactory 17). */
    public static volatile EditorWriter primaryCallback;
    public static volatile EditorWriter secondaryCallback;


    /** The operator channel id and key supplied at run time, or null when there are none. */
    public static ChannelInfo getChannelInfo() {
        return Checks.loadChannelInfo();
    }

    /** Tab kind of a lobby tab entry from its tabType text; unknown text gives UNKNOWN. */
    public static TabType resolveTabType(LobbyTabEntry entry) {
        String type = entry.getTabType();
        if (type == null) {
            return TabType.UNKNOWN;
        }
        // Case and surrounding spaces are ignored. Locale.ROOT keeps lowercasing independent of
        // the device locale, so "MINE" still matches under a Turkish locale.
        switch (type.trim().toLowerCase(Locale.ROOT)) {
            case "mine":
                return TabType.MINE;
            case "my_game":
            case "my_games":
                return TabType.MY_GAMES;
            case "featured":
                return TabType.FEATURED;
            case "gallery":
                return TabType.GALLERY;
            case "topic":
                return TabType.TOPIC;
            default:
                return TabType.UNKNOWN;
        }
    }

    /** Marks a removed slot of a SparseObjectArray until compact drops it. */
    public static final Object DELETED = new Object();

    /** Drops the DELETED slots of a SparseObjectArray, keeping the other entries in key order. */
    public static void compact(SparseObjectArray array) {
        // Example: keys [1, 4, 7] with values [a, DELETED, c] become keys [1, 7] and values [a,
        // c], with count 2.
        int n = array.count;
        int kept = 0;
        int[] keys = array.keys;
        Object[] values = array.values;
        for (int i = 0; i < n; i++) {
            Object value = values[i];
            if (value != DELETED) {
                if (i != kept) {
                    keys[kept] = keys[i];
                    values[kept] = value;
                    // The vacated value slot is nulled so that the array holds no extra reference
                    // to a moved value; stale keys past the new count are left in place.
                    values[i] = null;
                }
                kept++;
            }
        }
        // Clearing garbage records that no DELETED slots remain below count.
        array.garbage = false;
        array.count = kept;
    }
}
