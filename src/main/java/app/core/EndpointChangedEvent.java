/*
 * Carries the LAN device server's new endpoint to whoever reacts to the change.
 */
package app.core;

/**
 * Event of the LAN device server: its endpoint changed, so a phone has to scan the new code
 * (the controller connect screen then rescans).
 */
public final class EndpointChangedEvent {
    public final String endpoint;

    public EndpointChangedEvent(String endpoint) {
        this.endpoint = endpoint;
    }
}
