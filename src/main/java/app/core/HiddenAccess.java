/*
 * Wraps Java reflection. Each helper looks up a declared member, makes it accessible, then reads,
 * writes, invokes or constructs it. Lookup and access failures become IllegalStateException.
 * Exceptions thrown by an invoked method or constructor go through unwrap, so callers see the
 * original exception. get, set and call search only the given owner class, while read walks up the
 * superclass chain.
 */
package app.core;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reaches members that a library keeps private or package-private, for the app's copies of that
 * library's own helpers (the copies stand outside the library's package).
 */
public final class HiddenAccess {
    private HiddenAccess() {
    }

    /** The value of owner's field name on target (a null target reads a static field). */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<?> owner, Object target, String name) {
        try {
            // getDeclaredField sees only fields declared by owner itself, not inherited ones, so
            // owner must be the declaring class.
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            // The cast is unchecked; a wrong T shows up as a ClassCastException where the caller
            // assigns the result.
            return (T) field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value of field name declared by target's class or its nearest superclass having it. */
    @SuppressWarnings("unchecked")
    public static <T> T read(Object target, String name) {
        // Walks from the runtime class up to Object. The first class declaring name wins, so a
        // subclass field hides a same-named field above it.
        for (Class<?> owner = target.getClass(); owner != null; owner = owner.getSuperclass()) {
            try {
                Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(target);
            } catch (NoSuchFieldException e) {
                // Declared further up.
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Reached only after every class in the chain lacked the field.
        throw new IllegalStateException("No field " + name + " in " + target.getClass().getName());
    }

    /** Stores value in owner's field name on target. */
    public static void set(Class<?> owner, Object target, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls owner's method name, declared with the given parameter types, on target. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Class<?> owner, Object target, String name, Class<?>[] types, Object... args) {
        try {
            // types must match the declared parameter types exactly; for example, Integer.class
            // does not match an int parameter.
            Method method = owner.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return (T) method.invoke(target, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // Thrown so that the original unchecked exception reaches the caller instead of the
            // reflective wrapper.
            throw unwrap(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new owner made through its constructor declared with the given parameter types. */
    public static <T> T create(Class<T> owner, Class<?>[] types, Object... args) {
        try {
            java.lang.reflect.Constructor<T> constructor = owner.getDeclaredConstructor(types);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw unwrap(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the member threw: unchecked as it is, checked wrapped in IllegalStateException. */
    private static RuntimeException unwrap(java.lang.reflect.InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            // Errors are thrown here directly rather than returned, since the return type only
            // allows RuntimeException.
            throw (Error) cause;
        }
        return new IllegalStateException(cause);
    }

    /** Calls owner's method name that takes no parameters on target. */
    public static <T> T call(Class<?> owner, Object target, String name) {
        // An empty types array selects the overload with no parameters.
        return call(owner, target, name, new Class<?>[0]);
    }
}
