/*
 * Called with no cause and no return value, so it can only react to the cancel, not veto it.
 */
package app.core;

/** Reacts when the operation it watches has been cancelled. */
public interface CancellationHandler {
    void onCancelled();
}
