/*
 * A later install replaces the earlier instance; volatile makes the new one visible to every
 * thread at once.
 */
package app.core;

/** Holds the Diagnostics the process installed at start; null before install. */
public final class DiagnosticsRegistry {
    public static volatile Diagnostics installed;

    private DiagnosticsRegistry() {
    }

    public static void install(Diagnostics diagnostics) {
        installed = diagnostics;
    }

}
