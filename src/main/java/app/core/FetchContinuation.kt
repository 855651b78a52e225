package app.core

class FetchContinuation(private val step: ChainStep, private val kind: Int) {
    suspend fun invoke(value: Any?) {
        // Kind 0 expects a ProducerJob; otherwise value must be a StateReducer.
        if (kind == 0) {
            step.collectTo(EmitAdapter(value as ProducerJob))
        } else {
            step.collectTo(value as StateReducer)
        }
    }
}
