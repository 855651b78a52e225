/*
 * Gson-mapped record holding a local game's identifier under JSON key gameId.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class ResourceLocalGameDto(
    @field:SerializedName("gameId") val gameId: Long,
)
