/*
 * Pairs the player's listener with the handler its renderer events are posted on.
 */
package app.core;

import android.os.Handler;

import java.util.Objects;

/**
 * Delivers audio and video renderer events to the player's listener: each event is posted on
 * handler, the listener's thread. Without a listener there is no handler, and events are dropped.
 */
public final class ErrorHandler {
    public final Handler handler;
    public final PlayerHolder listener;
    /** The player whose analytics collector records the audio track events (DeferredEvent). */
    public ListenerBridge listenerBridge;

    public ErrorHandler(Handler handler, PlayerHolder listener) {
        // The handler is required only when a listener is given; with no listener it is dropped
        // and stays null.
        this.handler = listener != null ? Objects.requireNonNull(handler) : null;
        this.listener = listener;
    }
}
