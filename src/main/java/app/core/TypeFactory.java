package app.core;

/**
 * Factory of class references, made once when CastUtil is first used.
 */
public final class TypeFactory {
}
