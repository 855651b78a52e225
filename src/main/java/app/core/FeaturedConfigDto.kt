/*
 * Gson-mapped value holder for a version number and a list of featured section configs, with
 * equality and hashing over both fields.
 */
package app.core

import com.google.gson.annotations.SerializedName

class FeaturedConfigDto {

    @SerializedName("version")
    private var version: Int = 0

    @SerializedName("sections")
    private var sections: List<FeaturedSectionConfig2>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeaturedConfigDto) return false
        if (version != other.version) return false
        // A null sections list never equals an empty one.
        if (sections != other.sections) return false
        return true
    }

    /**
     * Example: version 2 with null sections hashes to 2*31+0 = 62.
     */
    override fun hashCode(): Int {
        var result = version
        result = 31 * result + (sections?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FeaturedConfigDto(version=$version, sections=$sections)"
    }
}
