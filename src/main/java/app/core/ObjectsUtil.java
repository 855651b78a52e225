/*
 * Static helpers that delegate equality and hashing to java.util.Objects.
 */
package app.core;

import java.util.Objects;

public abstract class ObjectsUtil {
    public static boolean objectsEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int objectsHash(Object... values) {
        return Objects.hash(values);
    }
}
