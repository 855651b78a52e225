/*
 * A single-method interface that maps one Object to another Object.
 */
package app.core;

/** Maps one value to another. */
public interface ValueMapper {
    Object apply(Object value);
}
