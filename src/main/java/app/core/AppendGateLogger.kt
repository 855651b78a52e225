/*
 * Writes one "deferred_append_gate" event tagged "featured" to ScrollTracker, packing the gate's
 * scroll and adapter state into a single line of text.
 */
package app.core

/** Logs why a deferred featured append was held back. */
object AppendGateLogger {
    @JvmStatic
    fun logDeferred(
        reason: String,
        scrollState: Int,
        scrollBusy: Boolean,
        smoothPending: Boolean,
        animating: Boolean,
        deferred: Int,
        adapterSize: Int,
    ) {
        ScrollTracker.instance.logEvent(
            "deferred_append_gate",
            "reason=$reason scrollState=$scrollState busy=$scrollBusy smoothPending=$smoothPending" +
                " animating=$animating deferred=$deferred adapter=$adapterSize",
            "featured"
        )
    }
}
