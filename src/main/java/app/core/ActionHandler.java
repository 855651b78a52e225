/*
 * Contract for a handler that takes a value and a Continuation and returns a result.
 */
package app.core;

public interface ActionHandler
{
    Object handle(final Object p0, final Continuation p1);
}
