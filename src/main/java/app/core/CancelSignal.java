/*
 * A single no-argument request to stop; it returns nothing, so the caller cannot tell whether the
 * work stopped.
 */
package app.core;

/** Something running that can be asked to stop, such as the work behind a future. */
public interface CancelSignal {
    void cancel();
}
