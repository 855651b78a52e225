/*
 * Maps a JSON object with an id and an imageUrl. Both are nullable, readable from outside, and set
 * only inside the class or by Gson.
 */
package app.core

import com.google.gson.annotations.SerializedName

class ResourceHomePopup {
    @SerializedName("id")
    var id: String? = null
        private set

    @SerializedName("imageUrl")
    var imageUrl: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceHomePopup) return false
        val that = other
        if (this.id != that.id) return false
        if (this.imageUrl != that.imageUrl) return false
        return true
    }

    /**
     * Null fields count as 0, so an instance with neither field set hashes to 0 and equals every
     * other such instance.
     */
    override fun hashCode(): Int {
        var it = 0
        it = it * 31 + (this.id?.hashCode() ?: 0)
        it = it * 31 + (this.imageUrl?.hashCode() ?: 0)
        return it
    }

    override fun toString(): String = "ResourceHomePopupDto(id=" +
        "${this.id}, imageUrl=" +
        "${this.imageUrl})"
}
