package app.core;

/** A one-argument function (a Kotlin (T) -> R block). */
public interface ValueFunction {
    Object apply(Object value);
}
