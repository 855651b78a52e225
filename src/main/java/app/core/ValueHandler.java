/*
 * A single-method callback that takes one Object and returns nothing.
 */
package app.core;

/** Receives one value. */
public interface ValueHandler {
    void handle(Object value);
}
