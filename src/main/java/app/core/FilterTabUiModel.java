/*
 * Value holding a filter tab's display label and optional filter tag, with equality, hashing and
 * text built from both fields.
 */
package app.core;

public final class FilterTabUiModel {
    public final String filterTag;
    public final String label;

    public FilterTabUiModel(String str, String str2) {
        // label must be non-null, since getClass throws NullPointerException on null; filterTag
        // may be null.
        str.getClass();
        this.label = str;
        this.filterTag = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FilterTabUiModel)) {
            return false;
        }
        FilterTabUiModel filterTabUiModel = (FilterTabUiModel) obj;
        return ObjectUtils.equal(this.label, filterTabUiModel.label) && ObjectUtils.equal(this.filterTag, filterTabUiModel.filterTag);
    }

    @Override
    public final int hashCode() {
        // Hash is 31 times the label hash plus the tag hash, with a null tag counting as 0; equal
        // tabs therefore hash equally.
        int result = this.label.hashCode() * 31;
        String filterTag = this.filterTag;
        return result + (filterTag == null ? 0 : filterTag.hashCode());
    }

    @Override
    public final String toString() {
        return HashUtils.concat("GameLibraryFilterTabUiModel(label=", this.label, ", filterTag=", this.filterTag, ")");
    }
}
