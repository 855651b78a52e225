package app.core;

/**
 * The reflected form of a callable reference; without Kotlin reflection a reference stands for
 * itself.
 */
public interface ReflectedCallable {
}
