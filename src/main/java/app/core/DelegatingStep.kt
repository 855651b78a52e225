package app.core

import kotlinx.coroutines.flow.FlowCollector

// Kind 0 maps a StateEvent to a Boolean before passing it on;
// any other kind passes a GameDownloadTask through unchanged.
class DelegatingStep(private val delegate: FlowCollector<Any?>, private val kind: Int) : FlowCollector<Any?> {
    // The delegate call is the last step, so it runs on the caller's continuation.
    override suspend fun emit(value: Any?) =
        when (kind) {
            // Passes true when a player is connected, the setting is enabled, or the dongle is unplugged.
            0 -> { val s = value as StateEvent; delegate.emit(s.controllers.isAnyPlayerConnected() || s.settings.enabled || !s.controllers.dongleUsbConnected) }
            else -> { delegate.emit(value as GameDownloadTask) }
        }
}
