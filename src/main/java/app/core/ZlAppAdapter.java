/*
 * Holds static objects and flags published by the controller module, plus one forwarding helper;
 * the class cannot be instantiated.
 */
package app.core;

/** App-wide holders and helpers for the app graph. */
public final class ZlAppAdapter {
    /** Lock of the controller module install (AppInstaller.installDeferred); loaded once it is done. */
    public static final Object textAdapter = new Object();
    /**
     * Volatile, so a write on the installing thread is visible to readers on other threads without
     * taking the lock.
     */
    public static volatile boolean loaded;
    /** The foreground activity tracker of the controller module. */
    public static volatile ActivityTracker loader;
    /** The controller toast state ("toastController") and its overlay manager. */
    public static volatile EventLogger decoderFactory;
    public static volatile ControllerToastManager mediaSource;

    private ZlAppAdapter() {
    }

    /**
     * The trace a game card click hands to the detail page: the card's page, module and button,
     * its list position (null when unknown), the source game id and the topic key (null outside
     * topics).
     */
    public static NavigationTraceContext buildGameCard(GameCardSource source, String sourceGameId, Integer position, String topicKey) {
        // Forwards all four arguments unchanged; null handling is left to ValueConverter.
        return ValueConverter.buildGameCard(source, sourceGameId, position, topicKey);
    }
}
