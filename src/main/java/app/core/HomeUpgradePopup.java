/*
 * Immutable value holding one popup's id, its image and jump URLs, a daily display limit, a
 * force-update flag and two optional app codes. equals compares every field, using
 * ObjectUtils.areEqual for the object fields. hashCode folds the same fields with multiplier 31,
 * so popups that are equal also hash alike. toString prints all seven fields in the order they are
 * declared.
 */
package app.core;

public final class HomeUpgradePopup {
    private final String id;
    private final String imageUrl;
    private final String jumpUrl;
    private final int dailyDisplayLimit;
    private final boolean forceUpdate;
    /**
     * Both app codes may be null; a null code adds 0 to the hash.
     */
    private final Integer targetAppCode;
    private final Integer requiredAppCode;

    public HomeUpgradePopup(String id, String imageUrl, String jumpUrl, int dailyDisplayLimit, boolean forceUpdate, Integer targetAppCode, Integer requiredAppCode) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.jumpUrl = jumpUrl;
        this.dailyDisplayLimit = dailyDisplayLimit;
        this.forceUpdate = forceUpdate;
        this.targetAppCode = targetAppCode;
        this.requiredAppCode = requiredAppCode;
    }

    public final int getDailyDisplayLimit() {
        return dailyDisplayLimit;
    }

    public final boolean isForceUpdate() {
        return forceUpdate;
    }

    public final String getId() {
        return id;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getJumpUrl() {
        return jumpUrl;
    }

    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof HomeUpgradePopup)) return false;
        HomeUpgradePopup other = (HomeUpgradePopup)object;
        if (!ObjectUtils.areEqual(this.id, other.id)) return false;
        if (!ObjectUtils.areEqual(this.imageUrl, other.imageUrl)) return false;
        if (!ObjectUtils.areEqual(this.jumpUrl, other.jumpUrl)) return false;
        if (this.dailyDisplayLimit != other.dailyDisplayLimit) return false;
        if (this.forceUpdate != other.forceUpdate) return false;
        if (!ObjectUtils.areEqual(this.targetAppCode, other.targetAppCode)) return false;
        if (!ObjectUtils.areEqual(this.requiredAppCode, other.requiredAppCode)) return false;
        return true;
    }

    public final int hashCode() {
        int h = this.id.hashCode() * 31;
        // Each step adds the next field's hash to the running value and multiplies by 31.
        h = HashUtils.combineHash(this.imageUrl, h, 31);
        h = HashUtils.combineHash(this.jumpUrl, h, 31);
        // Example: a running value of 10 and a limit of 3 give (10 + 3) * 31 = 403.
        h = (h + this.dailyDisplayLimit) * 31;
        // true adds 1231 and false adds 1237, the same values Boolean.hashCode uses.
        h = (h + (this.forceUpdate ? 1231 : 1237)) * 31;
        h = h + (this.targetAppCode == null ? 0 : this.targetAppCode.hashCode());
        h *= 31;
        // The last field is added without a further multiply, which matches the standard 31-based
        // hash pattern.
        return h + (this.requiredAppCode != null ? this.requiredAppCode.hashCode() : 0);
    }

    public final String toString() {
        String id = this.id;
        String imageUrl = this.imageUrl;
        String jumpUrl = this.jumpUrl;
        int dailyDisplayLimit = this.dailyDisplayLimit;
        boolean forceUpdate = this.forceUpdate;
        Integer targetAppCode = this.targetAppCode;
        Integer requiredAppCode = this.requiredAppCode;
        StringBuilder sb = StringBuilderUtils.builderOf("HomeUpgradePopup(id=", id, ", imageUrl=", imageUrl, ", jumpUrl=");
        sb.append(jumpUrl);
        sb.append(", dailyDisplayLimit=");
        sb.append(dailyDisplayLimit);
        sb.append(", forceUpdate=");
        sb.append(forceUpdate);
        sb.append(", targetAppCode=");
        sb.append(targetAppCode);
        sb.append(", requiredAppCode=");
        sb.append(requiredAppCode);
        sb.append(")");
        return sb.toString();
    }
}
