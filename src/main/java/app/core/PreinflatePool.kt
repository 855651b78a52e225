/*
 * Volatile, so readers on any thread see the latest uptime written.
 */
package app.core

/** State shared by the card preinflation: when the game library adapter last changed. */
object PreinflatePool {
    @JvmField
    @Volatile
    var lastMutationUptime: Long = 0L
}
