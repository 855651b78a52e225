/*
 * A single-method callback, so Kotlin lambdas can serve as event handlers.
 */
package app.core

/** Receives the network events of the LAN services (see [EventFlow]). */
fun interface NetworkEventHandler {
    fun onNetworkEvent(event: Any?)
}
