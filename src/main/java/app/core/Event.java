package app.core;

/**
 * Marker for the events a screen's actions send to its view model (for example LogoutEvent).
 */
public interface Event {
}
