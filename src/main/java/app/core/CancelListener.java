/*
 * Takes no arguments and returns nothing, so the listener learns that a cancel happened but not
 * why.
 */
package app.core;

/** Told when a running operation is cancelled. */
public interface CancelListener {
    void onCancel();
}
