package app.core;

/**
 * A reference to a class made without Kotlin reflection (see ReflectionClassRef).
 */
public interface KClass {
}
