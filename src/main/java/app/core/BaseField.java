/*
 * Each subclass adds one argument to a request through the given FieldWriter.
 */
package app.core;

/**
 * Adds one method argument to the request being built (as a header, query parameter or form
 * field, by subclass).
 */
public abstract class BaseField {
    public abstract void write(FieldWriter writer, Object value);
}
