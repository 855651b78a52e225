package app.core;

/**
 * A value handed on unchanged by the pass-through branch of a {@link ValueMapper}: the mapper only
 * checks that its input is one of these (a null or any other object fails the cast) and returns it.
 */
public interface MappedValue {
}
