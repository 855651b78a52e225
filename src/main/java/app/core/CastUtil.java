/*
 * Loading this class constructs one TypeFactory; throwCastException throws ClassCastException
 * whatever the argument.
 */
package app.core;

public abstract class CastUtil {

    static {
        new TypeFactory();
    }

    public static void throwCastException(Object obj) {
        throw new ClassCastException();
    }
}
