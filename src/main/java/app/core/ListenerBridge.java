/*
 * Two holders that link an error handler to a player's analytics collector; both fields are set
 * once in the constructor.
 */
package app.core;

/** Links an ErrorHandler to the player that owns its analytics collector. */
public final class ListenerBridge {
    public final Owner owner;

    public ListenerBridge(Owner owner) {
        this.owner = owner;
    }

    /** The player side of the bridge: holds the analytics collector (an AnalyticsHub). */
    public static final class Owner {
        /**
         * Typed Object, so users cast it to the collector type.
         */
        public final Object analytics;

        public Owner(Object analytics) {
            this.analytics = analytics;
        }
    }
}
