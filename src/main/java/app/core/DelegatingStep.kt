package app.core


// Kind 0 maps a StateEvent to a Boolean before passing it on;
// any other kind passes a GameDownloadTask through unchanged.
class DelegatingStep(private val delegate: ActionHandler, private val kind: Int) : ActionHandler {
    // The delegate call is the last step, so it runs on the caller's continuation.
    override fun handle(p0: Any?, p1: Continuation<*>): Any? =
        when (kind) {
            // Passes true when second is ready, first is enabled, or second is disabled.
            0 -> { val s = p0 as StateEvent; delegate.handle((s.second.isReady() || s.first.enabled || !s.second.enabled), p1) }
            else -> { delegate.handle(p0 as GameDownloadTask, p1) }
        }
}
