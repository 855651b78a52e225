/*
 * Supplies a single value on request through getValue.
 */
package app.core;

public interface ValueSource {
    Object getValue();
}
