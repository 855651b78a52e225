/*
 * Value holding a filter tab's label and an optional filter tag, with equality over both. The
 * label must be non-null, but the tag may be null, and equals and hashCode both accept a null tag.
 * For example, ("All", null) equals another ("All", null).
 */
package app.core;

public final class FilterTabSnapshot {
    public final String filterTag;
    public final String label;

    /**
     * The second parameter becomes filterTag and is not null-checked.
     */
    public FilterTabSnapshot(String label, String str) {
        label.getClass();
        this.label = label;
        this.filterTag = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FilterTabSnapshot)) {
            return false;
        }
        FilterTabSnapshot filterTabSnapshot = (FilterTabSnapshot) obj;
        if (!ObjectUtils.areEqual(this.label, filterTabSnapshot.label)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.filterTag, filterTabSnapshot.filterTag)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = this.label.hashCode() * 31;
        String str = this.filterTag;
        // A null tag adds 0, so in that case the hash is label.hashCode() * 31.
        return hash + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        return HashUtils.join("GameLibraryFilterTabSnapshot(label=", this.label, ", filterTag=", this.filterTag, ")");
    }
}
