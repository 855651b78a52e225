/*
 * An immutable value type for one category entry: eight strings that may be null, with getters.
 * Equality, hashing and the text form all cover the eight fields in declaration order.
 */
package app.core;

/**
 * One entry of a featured categories module: a labelled icon that jumps to a library category,
 * a filter or a fixed page.
 */
public final class Category {
    private final String id;
    private final String label;
    private final String iconUrl;
    private final String itemType;
    private final String jumpType;
    private final String jumpTarget;
    private final String targetFilter;
    private final String fixedPageKey;

    public Category(String id, String label, String iconUrl, String itemType, String jumpType, String jumpTarget, String targetFilter, String fixedPageKey) {
        this.id = id;
        this.label = label;
        this.iconUrl = iconUrl;
        this.itemType = itemType;
        this.jumpType = jumpType;
        this.jumpTarget = jumpTarget;
        this.targetFilter = targetFilter;
        this.fixedPageKey = fixedPageKey;
    }

    public final String getId() {
        return this.id;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final String getItemType() {
        return this.itemType;
    }

    public final String getJumpType() {
        return this.jumpType;
    }

    public final String getJumpTarget() {
        return this.jumpTarget;
    }

    public final String getTargetFilter() {
        return this.targetFilter;
    }

    public final String getFixedPageKey() {
        return this.fixedPageKey;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Category)) {
            return false;
        }
        Category that = (Category) other;
        // Every field takes part, compared null-safely, so two entries that differ only in
        // fixedPageKey are unequal.
        return ObjectUtils.areEqual(this.id, that.id) && ObjectUtils.areEqual(this.label, that.label)
                && ObjectUtils.areEqual(this.iconUrl, that.iconUrl) && ObjectUtils.areEqual(this.itemType, that.itemType)
                && ObjectUtils.areEqual(this.jumpType, that.jumpType) && ObjectUtils.areEqual(this.jumpTarget, that.jumpTarget)
                && ObjectUtils.areEqual(this.targetFilter, that.targetFilter) && ObjectUtils.areEqual(this.fixedPageKey, that.fixedPageKey);
    }

    @Override
    public final int hashCode() {
        // Starts from 0 and folds each field in as h*31 plus its hash, with null counting as 0.
        // All fields null give 0; only fixedPageKey "a" gives 97.
        int h = 0;
        for (String s : new String[] {id, label, iconUrl, itemType, jumpType, jumpTarget, targetFilter, fixedPageKey}) {
            h = h * 31 + (s == null ? 0 : s.hashCode());
        }
        return h;
    }

    @Override
    public final String toString() {
        // Fields appear in declaration order, and a null field prints as the word null.
        return "Category(id=" + this.id + ", label=" + this.label + ", iconUrl=" + this.iconUrl + ", itemType=" + this.itemType
                + ", jumpType=" + this.jumpType + ", jumpTarget=" + this.jumpTarget + ", targetFilter=" + this.targetFilter
                + ", fixedPageKey=" + this.fixedPageKey + ")";
    }
}
