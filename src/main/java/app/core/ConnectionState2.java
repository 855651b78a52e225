/*
 * A boxed boolean, false by default and unsynchronized, shared by reference between callbacks.
 */
package app.core;

/** A mutable flag shared between callbacks; value is set once the first of them has handled the event. */
public final class ConnectionState2 {
    public boolean value;
}
