package app.core

// Kind 0 maps a StateEvent to a Boolean before passing it on;
// any other kind passes a GameDownloadTask through unchanged.
class DelegatingStep(private val delegate: ActionHandler, private val kind: Int) : ActionHandler {
    override suspend fun handle(input: Any?) {
        when (kind) {
            // Passes true when second is ready, first is enabled, or second is disabled.
            0 -> { val s = input as StateEvent; delegate.handle((s.second.isReady() || s.first.enabled || !s.second.enabled)) }
            else -> { delegate.handle(input as GameDownloadTask) }
        }
    }
}
