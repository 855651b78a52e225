package app.core

class FlowLaunchContinuation(private val kind: Int, private val step: ChainStep, private val collector: StateReducer, private var value: Any?) {
    suspend fun invoke(scope: DataProvider) {
        // Kind 0 runs the step through a channel-backed producer, kind 1 applies the transform to
        // the held value, and any other kind collects step.flow directly.
        when (kind) {
            0 -> {
                // a capacity of -3 is produced with -2
                val capacity = if (step.capacity == -3) -2 else step.capacity
                val channel = CompatUtils.createChannel(capacity, step.onBufferOverflow, 4)
                val producer = ProducerJob(ContextUtils.newContext(scope, step.context), channel)
                producer.start(StartMode.ATOMIC, producer, FetchContinuation(step, 0))
                Assertions2.emitAll(collector, producer, true)
            }
            1 -> step.transform.invoke(collector, value)
            else -> {
                // Each collection gets a fresh ValueHolder.
                step.flow.collect(ScopedFlowCollector(ValueHolder(), scope, step, collector))
            }
        }
    }
}
