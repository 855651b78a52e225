/*
 * An immutable value object for a game library category tab. equals, hashCode and toString cover
 * all five fields in the order id, galleryId, label, filterTag, sort.
 */
package app.core;

public final class GameLibCategoryTabEntity {
    public final String id;
    public final String galleryId;
    public final String label;
    public final String filterTag;
    public final int sort;

    public GameLibCategoryTabEntity(String id, String galleryId, String label, int sort, String filterTag) {
        // Calling getClass on each string throws NullPointerException on null, so every string
        // field is non-null. sort has no range check.
        id.getClass();
        galleryId.getClass();
        label.getClass();
        filterTag.getClass();
        this.id = id;
        this.galleryId = galleryId;
        this.label = label;
        this.filterTag = filterTag;
        this.sort = sort;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GameLibCategoryTabEntity)) {
            return false;
        }
        GameLibCategoryTabEntity tab = (GameLibCategoryTabEntity) obj;
        // The strings are compared with ObjectUtils.areEqual, then sort is compared as an int.
        return ObjectUtils.areEqual(this.id, tab.id) && ObjectUtils.areEqual(this.galleryId, tab.galleryId) && ObjectUtils.areEqual(this.label, tab.label) && ObjectUtils.areEqual(this.filterTag, tab.filterTag) && this.sort == tab.sort;
    }

    @Override
    public final int hashCode() {
        // The hash starts from id times 31. It then folds in galleryId, label and filterTag
        // through HashUtils.combineHash and finally adds sort without multiplying it.
        int result = this.id.hashCode() * 31;
        int temp = HashUtils.combineHash(this.galleryId, result, 31);
        return HashUtils.combineHash(this.filterTag, HashUtils.combineHash(this.label, temp, 31), 31) + this.sort;
    }

    @Override
    public final String toString() {
        // Produces text of the form GameLibCategoryTabEntity(id=..., galleryId=..., label=...,
        // filterTag=..., sort=3).
        StringBuilder builder = StringBuilderUtils.builderOf("GameLibCategoryTabEntity(id=", this.id, ", galleryId=", this.galleryId, ", label=");
        StringBuilderUtils.appendAll(builder, this.label, ", filterTag=", this.filterTag, ", sort=");
        return HashUtils.appendClose(builder, this.sort, ")");
    }
}
