/*
 * Gson maps the rank, gameTitle and subtitle JSON keys onto this immutable data class.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class FeaturedRankingDto(
    @field:SerializedName("rank")
    val rank: Int,
    @field:SerializedName("gameTitle")
    val gameTitle: String,
    @field:SerializedName("subtitle")
    val subtitle: String
)
