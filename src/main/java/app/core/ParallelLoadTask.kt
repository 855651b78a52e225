package app.core

/**
 * host.target must be a Flow, or the cast throws ClassCastException.
 */
suspend fun parallelLoad(
    variant: Int,
    host: ContentAdapter,
    mode: MultiStateHolder
) {
    @Suppress("UNCHECKED_CAST")
    (host.target as kotlinx.coroutines.flow.Flow<Any?>).collect(ParserCollector(mode, variant))
}
