/*
 * Applies a stored suspend transform and emits its result to the given collector. Kind 0 passes
 * the value as is, while any other kind passes the first two entries of an array.
 */
package app.core

class ChainContinuation(private val transform: Function<*>, private val kind: Int) {
    @Suppress("UNCHECKED_CAST")
    suspend fun invoke(collector: kotlinx.coroutines.flow.FlowCollector<Any?>, value: Any?) {
        val result = when (kind) {
            0 -> (transform as suspend (Any?) -> Any?).invoke(value)
            else -> {
                // the value holds the two latest values to combine
                val values = value as Array<Any?>
                (transform as suspend (Any?, Any?) -> Any?).invoke(values[0], values[1])
            }
        }
        collector.emit(result)
    }
}
