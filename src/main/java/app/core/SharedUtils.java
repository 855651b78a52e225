package app.core;

/** Bundle field keys for several ids at once. */
public final class SharedUtils {
    private SharedUtils() {
    }

    public static String[] keysOf(int... ids) {
        return HashUtils.keysOf(ids);
    }
}
