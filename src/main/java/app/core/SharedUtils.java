/*
 * Static pass-throughs: keysOf forwards to HashUtils.keysOf, and the other two expose a Gson
 * JsonToken's enum position and constant name.
 */
package app.core;

/** Bundle field keys for several ids at once. */
public final class SharedUtils {
    private SharedUtils() {
    }

    public static String[] keysOf(int... ids) {
        return HashUtils.keysOf(ids);
    }

    /** Position of a JSON token kind: 0 begin array, 2 begin object, 5 string, 6 number, 7 boolean, 8 null. */
    public static int ordinalOf(com.google.gson.stream.JsonToken token) {
        // The values follow JsonToken's declaration order, so they move if that enum is reordered.
        return token.ordinal();
    }

    public static String nameOf(com.google.gson.stream.JsonToken token) {
        return token.name();
    }
}
