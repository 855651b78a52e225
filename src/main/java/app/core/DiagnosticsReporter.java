/*
 * The callback type that DiagnosticsHub.reporter holds; it has one method.
 */
package app.core;

/** Receives short diagnostic events (a tag and an optional detail) from the native bridge paths. */
public interface DiagnosticsReporter {
    void report(String tag, String detail);
}
