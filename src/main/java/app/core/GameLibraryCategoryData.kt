/*
 * Immutable category as fetched, compared by value over its id, name, sort and tabs.
 */
package app.core

/**
 * One game-library category as fetched from the resource API: its gallery id, its display name, its
 * sort position and its filter tabs (label plus filter tag, a null tag meaning "all").
 */
class GameLibraryCategoryData(
    @JvmField val galleryId: String,
    @JvmField val name: String,
    @JvmField val sort: Int,
    @JvmField val tabs: ArrayList<FilterTabSnapshot>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GameLibraryCategoryData) return false
        // Tabs compare as lists, so the same tabs in another order make a different category.
        return galleryId == other.galleryId && name == other.name && sort == other.sort && tabs == other.tabs
    }

    /**
     * Example: hashes 1 and 2, sort 3 and a tab hash of 4 give ((1*31+2)*31+3)*31+4 = 31810.
     */
    override fun hashCode(): Int = ((galleryId.hashCode() * 31 + name.hashCode()) * 31 + sort) * 31 + tabs.hashCode()

    override fun toString(): String =
        "GameLibraryCategoryData(galleryId=$galleryId, name=$name, sort=$sort, tabs=$tabs)"
}
