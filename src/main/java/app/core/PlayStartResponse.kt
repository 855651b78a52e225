/*
 * Maps a JSON reply that carries a playToken, an absolute expiresAtEpochMs, ttlSeconds and gameId.
 * All four fields are nullable, so a missing key leaves null.
 */
package app.core

import com.google.gson.annotations.SerializedName

class PlayStartResponse {
    /**
     * playToken and expiresAtEpochMs can be read from outside but are set only inside the class or
     * by Gson's reflection. ttlSeconds and gameId are fully private.
     */
    @SerializedName("playToken")
    var playToken: String? = null
        private set

    @SerializedName("expiresAtEpochMs")
    var expiresAtEpochMs: Long? = null
        private set

    @SerializedName("ttlSeconds")
    private var ttlSeconds: Int? = null

    @SerializedName("gameId")
    private var gameId: Long? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayStartResponse) return false
        val that = other
        if (this.playToken != that.playToken) return false
        if (this.expiresAtEpochMs != that.expiresAtEpochMs) return false
        if (this.ttlSeconds != that.ttlSeconds) return false
        if (this.gameId != that.gameId) return false
        return true
    }

    /**
     * Hashes the four fields in declaration order with factor 31, counting null as 0, so a
     * response with every field null hashes to 0.
     */
    override fun hashCode(): Int {
        var it = 0
        it = it * 31 + (this.playToken?.hashCode() ?: 0)
        it = it * 31 + (this.expiresAtEpochMs?.hashCode() ?: 0)
        it = it * 31 + (this.ttlSeconds?.hashCode() ?: 0)
        it = it * 31 + (this.gameId?.hashCode() ?: 0)
        return it
    }

    override fun toString(): String = "PlayStartResponseDto(playToken=" +
        "${this.playToken}, expiresAtEpochMs=" +
        "${this.expiresAtEpochMs}, ttlSeconds=" +
        "${this.ttlSeconds}, gameId=" +
        "${this.gameId})"
}
