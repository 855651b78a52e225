/*
 * Static holder with no logic; the volatile fields let a value set on one thread be read on others
 * without locking.
 */
package app.core;

/**
 * API base URL (always ending in "/") and key for the app server, set once by
 * AppGraph.initialize from the native runtime credentials. Empty until then.
 */
public final class ApiConfig {
    public static volatile String baseUrl = "";
    public static volatile String apiKey = "";

    private ApiConfig() {
    }
}
