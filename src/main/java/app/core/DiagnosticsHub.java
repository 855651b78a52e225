/*
 * A single static slot that readers check for a reporter before reporting.
 */
package app.core;

/** Where the diagnostic reporter is registered; with none registered, events are dropped. */
public final class DiagnosticsHub {
    /**
     * volatile, so a reporter set on one thread is seen by the others.
     */
    public static volatile DiagnosticsReporter reporter;

    private DiagnosticsHub() {
    }
}
