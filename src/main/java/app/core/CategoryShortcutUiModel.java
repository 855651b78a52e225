/*
 * Immutable value object for one category shortcut: display fields (label, icon) plus the type,
 * jump, filter, page and module strings that describe where it leads. Equality, hashing and the
 * string form cover all nine fields, so two models built from the same values are interchangeable,
 * for example as map keys.
 */
package app.core;

public final class CategoryShortcutUiModel {

    public final String id;
    public final String label;
    public final String iconUrl;
    public final String itemType;
    public final String jumpType;
    public final String jumpTarget;
    public final String targetFilter;
    public final String fixedPageKey;
    public final String moduleId;

    public CategoryShortcutUiModel(String id, String label, String iconUrl, String itemType, String jumpType, String jumpTarget, String targetFilter, String fixedPageKey, String moduleId) {
        this.id = id;

        this.label = label;

        this.iconUrl = iconUrl;

        this.itemType = itemType;

        this.jumpType = jumpType;

        this.jumpTarget = jumpTarget;

        this.targetFilter = targetFilter;

        this.fixedPageKey = fixedPageKey;

        // getClass() acts as a null check here: a null moduleId throws NullPointerException and
        // the constructor never finishes.
        moduleId.getClass();

        this.moduleId = moduleId;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity returns true at once; otherwise the other object must be a
        // CategoryShortcutUiModel whose nine fields all match.
        if (this != other) {     
            if (!(other instanceof CategoryShortcutUiModel)) {

                return false;
            }

            CategoryShortcutUiModel model = (CategoryShortcutUiModel) other;

            // The first eight fields are compared with String.equals called on this object's
            // values, so equals expects them to be non-null; moduleId is compared through
            // ObjectUtils.equal instead.
            return this.id.equals(model.id) && this.label.equals(model.label) && this.iconUrl.equals(model.iconUrl) && this.itemType.equals(model.itemType) && this.jumpType.equals(model.jumpType) && this.jumpTarget.equals(model.jumpTarget) && this.targetFilter.equals(model.targetFilter) && this.fixedPageKey.equals(model.fixedPageKey) && ObjectUtils.equal(this.moduleId, model.moduleId);
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Each field hash is added and then multiplied by 31, so equal field values always give
        // equal hashes, in line with equals. The final step also multiplies by 31, giving (((h1*31
        // + h2)*31 + ...)*31 + h9)*31, with int overflow wrapping silently.
        int result = this.id.hashCode() * 31;
        result = (result + this.label.hashCode()) * 31;
        result = (result + this.iconUrl.hashCode()) * 31;
        result = (result + this.itemType.hashCode()) * 31;
        result = (result + this.jumpType.hashCode()) * 31;
        result = (result + this.jumpTarget.hashCode()) * 31;
        result = (result + this.targetFilter.hashCode()) * 31;
        result = (result + this.fixedPageKey.hashCode()) * 31;

        int moduleIdHash = this.moduleId.hashCode();

        return (result + moduleIdHash) * 31;
    }

    @Override
    public final String toString() {
        String prefix = "CategoryShortcutUiModel(id=" + this.id + ", label=" + this.label + ", iconUrl=" + this.iconUrl + ", itemType=" + this.itemType + ", jumpType=" + this.jumpType + ", jumpTarget=" + this.jumpTarget + ", targetFilter=" + this.targetFilter + ", fixedPageKey=" + this.fixedPageKey + ", moduleId=";

        return  (prefix + this.moduleId) + ", resourceItemId=)";
    }
}
