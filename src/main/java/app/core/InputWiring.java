/*
 * Static holder; volatile makes a router set on one thread visible to readers on other threads.
 */
package app.core;

/** Holds the LAN controller input router set up by AppInstaller.installDeferred. */
public final class InputWiring {
    public static volatile InputRouter inputRouter;

    private InputWiring() {
    }
}
