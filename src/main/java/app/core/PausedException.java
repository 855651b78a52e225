/*
 * Checked exception whose message is always the fixed text paused.
 */
package app.core;

public final class PausedException extends Exception {
    public PausedException() {
        super("paused");
    }
}
