package app.core

/**
 * host.target must be an EventStream, or the cast throws ClassCastException.
 */
suspend fun parallelLoad(
    variant: Int,
    host: ContentAdapter,
    mode: FragmentXmlParser
) {
    (host.target as EventStream).collect(ParserCollector(mode, variant))
}
