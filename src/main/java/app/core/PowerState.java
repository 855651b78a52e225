/*
 * Volatile, so a dimmed flag set by the idle timer is seen by every thread at once.
 */
package app.core;

/** Screen power state shared through a holder: dimmed is set once the idle timer ran out. */
public final class PowerState {
    public volatile boolean dimmed;
}
