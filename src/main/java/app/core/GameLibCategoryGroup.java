/*
 * Immutable row value for a category group, with value equality over all three columns.
 */
package app.core;

import java.util.Objects;

/**
 * One row of the `game_lib_category_group` table: a category group of the game library and its
 * sort weight (higher first).
 */
public final class GameLibCategoryGroup {
    public final int sort;
    public final String galleryId;
    public final String galleryName;

    public GameLibCategoryGroup(int sort, String galleryId, String galleryName) {
        // NOT NULL text columns: a null fails here, before any field is set.
        galleryId.getClass();
        // The result of the call is discarded; only its NullPointerException on null matters.
        galleryName.getClass();
        this.sort = sort;
        this.galleryId = galleryId;
        this.galleryName = galleryName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GameLibCategoryGroup)) return false;
        GameLibCategoryGroup that = (GameLibCategoryGroup) o;
        // Rows are equal only when sort, id and name all match, so the same group with a different
        // sort weight counts as changed.
        return this.sort == that.sort
                && Objects.equals(this.galleryId, that.galleryId)
                && Objects.equals(this.galleryName, that.galleryName);
    }

    @Override
    public int hashCode() {
        // Hashes the three columns that equals compares, so equal rows always share a hash.
        return Objects.hash(sort, galleryId, galleryName);
    }

    @Override
    public String toString() {
        return "GameLibCategoryGroup(sort=" + sort + ", galleryId=" + galleryId + ", galleryName=" + galleryName + ')';
    }
}
