/*
 * Returns true as soon as any single observer has asked to stop.
 */
package app.core;

/** Asks whether a running preparation has been cancelled by any of its observers. */
public interface CancelCheck {
    boolean isAnyEnabled();
}
