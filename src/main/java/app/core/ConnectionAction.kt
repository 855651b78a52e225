/*
 * Tells the UI which change a controller connection event calls for.
 */
package app.core

/** What a controller-connection edge asks the UI to show. */
enum class ConnectionAction {
    SHOW_CONNECTED,
    SHOW_DISCONNECTED,
    /**
     * The event needs no UI change.
     */
    NONE,
}
