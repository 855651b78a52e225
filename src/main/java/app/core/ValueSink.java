/*
 * A single-method consumer: accept takes one Object and returns nothing.
 */
package app.core;

/** Takes values one at a time (a network state monitor's listener, a coroutine's result sink). */
public interface ValueSink {
    void accept(Object value);
}
