package app.core

/**
 * The annotation applies to the backing field, not the constructor parameter.
 */
data class ResourceLocalGameDto(
    @field:pd2("gameId") val gameId: Long,
)
