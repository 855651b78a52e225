/*
 * Mutable counter compared with a request's copy to find superseded image loads.
 */
package app.core;

/** Version of the newest image request; older requests compare unequal and are dropped. */
public final class RequestCounter {
    public int current;
}
