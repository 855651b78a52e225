/*
 * Checked exception with the fixed message "cancelled" and no cause.
 */
package app.core;

public final class CancelledException extends Exception {
    public CancelledException() {
        super("cancelled");
    }
}
