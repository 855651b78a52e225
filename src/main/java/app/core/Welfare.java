/*
 * Represents one welfare or activity entry with value equality and hashing over its id and both
 * URLs.
 */
package app.core;

/**
 * 游戏福利/活动条目。
 */
public final class Welfare extends DescriptionItem {
    public final long activityId;

    public final String imageUrl;

    public final String linkUrl;

    /**
     * The parameter order (imageUrl, activityId, linkUrl) differs from the field order, so call
     * sites must follow the parameter order.
     */
    public Welfare(String imageUrl, long activityId, String linkUrl) {
        this.activityId = activityId;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Welfare) {
                Welfare welfare = (Welfare) obj;
                // imageUrl and linkUrl are dereferenced here and in hashCode, so both must be
                // non-null.
                if (this.activityId == welfare.activityId && this.imageUrl.equals(welfare.imageUrl) && this.linkUrl.equals(welfare.linkUrl)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long activityId = this.activityId;
        int hashCombine = HashUtils.mixHash(this.imageUrl, ((int) (activityId ^ (activityId >>> 32))) * 31, 31);
        return this.linkUrl.hashCode() + hashCombine;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Welfare(activityId=").append(this.activityId).append(", imageUrl=").append(this.imageUrl).append(", linkUrl=").append(this.linkUrl).append(")").toString();
    }
}
