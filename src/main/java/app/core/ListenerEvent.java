/*
 * Callback shape a listener set uses to deliver one event to each listener.
 */
package app.core;

/** One event for a listener set: delivers itself to one listener. */
public interface ListenerEvent {
    void invoke(Object listener);
}
