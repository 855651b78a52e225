/*
 * Produces one object per call to provide, taking no argument.
 */
package app.core;

public interface Provider {
    Object provide();
}
