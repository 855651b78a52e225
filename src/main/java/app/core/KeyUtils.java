/*
 * Turns an id into base-36 text, e.g. 35 gives z and 36 gives 10.
 */
package app.core;

/** Bundle field keys: ids written in base 36. */
public final class KeyUtils {
    private KeyUtils() {
    }

    public static String keyOf(int id) {
        return Integer.toString(id, Character.MAX_RADIX);
    }
}
