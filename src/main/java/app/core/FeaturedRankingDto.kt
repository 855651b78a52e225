package app.core

import app.core.pd2

/**
 * Unlike the download DTO, every field here is non-null.
 */
data class FeaturedRankingDto(
    @field:pd2("rank")
    val rank: Int,
    @field:pd2("gameTitle")
    val gameTitle: String,
    @field:pd2("subtitle")
    val subtitle: String
)
