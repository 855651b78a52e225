/*
 * Unchecked wrapper that lets a route's I/O failure pass through code without IOException throws
 * clauses.
 */
package app.core;

import java.io.IOException;

/** A connection could not be set up over the route tried; the cause is the I/O failure. */
public final class RouteFailure extends RuntimeException {
    public RouteFailure(IOException cause) {
        super(cause);
    }
}
