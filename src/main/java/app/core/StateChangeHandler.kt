package app.core

/**
 * Kind selects the behaviour and how receiver and delegate are cast. 0 logs connection edges, 1
 * forwards only changed values, and any other kind stops at a predicate match. A mismatched
 * pairing throws ClassCastException.
 */
class StateChangeHandler(
    private val receiver: Any?,
    private val kind: Int,
    private val delegate: Any?,
) : ActionHandler {
    @Suppress("unused")
    constructor(
        holder: CoroutineContextHolder,
        logTag: LogTag,
        handler: ActionHandler,
    ) : this(logTag, 1, handler)

    override suspend fun handle(value: Any?): Any? = when (kind) {
        0 -> when (val event = value as ConnectionEvent) {
            else -> {
                val logger = delegate as EventLogger
                val state = receiver as ConnectionState2
                // Read before state.connected is overwritten below, or no edge could be seen.
                val was = state.connected
                val now = event.connected
                val action = when {
                    !was && now -> ConnectionAction.SHOW_CONNECTED
                    was && !now -> ConnectionAction.SHOW_DISCONNECTED
                    else -> ConnectionAction.NONE
                }
                EventLogger.log("state was=$was now=$now count=${event.count} action=$action")
                when (action) {
                    ConnectionAction.SHOW_CONNECTED -> logger.showConnected("repo_edge")
                    ConnectionAction.SHOW_DISCONNECTED -> logger.showDisconnected("repo_edge", null)
                    ConnectionAction.NONE -> Unit
                }
                state.connected = event.connected
                Unit
            }
        }
        1 -> when (value) {
            else -> {
                val previous = receiver as LogTag
                // Forwards the value only when it differs from the last one seen.
                if (previous.value === Assertions2.NO_VALUE || previous.value != value) {
                    // Stored before forwarding, so the value counts as seen even if handle throws.
                    previous.value = value
                    val collector = delegate as ActionHandler
                    collector.handle(value)
                }
                Unit
            }
        }
        // Stops collection once the predicate matches, keeping the matching value.
        else -> when ((receiver as suspend (Any?) -> Boolean)(value)) {
            true -> {
                (delegate as LogTag).value = value
                // The value is stored before throwing so it outlives the aborted collection.
                throw ReturnSignal(this)
            }
            else -> Unit
        }
    }
}
