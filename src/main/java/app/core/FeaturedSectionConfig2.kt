/*
 * Maps a featured-section JSON object with type, enabled and moduleId, and compares, hashes and
 * prints it by value over those three fields.
 */
package app.core

import com.google.gson.annotations.SerializedName

class FeaturedSectionConfig2 {
    /**
     * type and moduleId are lateinit, so equals, hashCode and toString throw if either was never
     * set, for example when the JSON lacks that key.
     */
    @SerializedName("type")
    private lateinit var type: String

    @SerializedName("enabled")
    private var enabled: Boolean = false

    @SerializedName("moduleId")
    private lateinit var moduleId: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeaturedSectionConfig2) return false
        val that = other
        if (this.type != that.type) return false
        if (this.enabled != that.enabled) return false
        if (this.moduleId != that.moduleId) return false
        return true
    }

    override fun hashCode(): Int {
        var it = 0
        it = it * 31 + this.type.hashCode()
        // 1231 and 1237 are the same true and false hashes that java.lang.Boolean uses.
        it = it * 31 + (if (this.enabled) 1231 else 1237)
        it = it * 31 + this.moduleId.hashCode()
        return it
    }

    override fun toString(): String = "FeaturedSectionConfigDto(type=" +
        "${this.type}, enabled=" +
        "${this.enabled}, moduleId=" +
        "${this.moduleId})"
}
