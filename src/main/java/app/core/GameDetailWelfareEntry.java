/*
 * Immutable value holding a welfare activity's id, image URL and link URL, with equality, hashing
 * and text all built from those three fields.
 */
package app.core;

public final class GameDetailWelfareEntry {

    public final long activityId;
    public final String imageUrl;
    public final String linkUrl;

    /**
     * Arguments come in the order imageUrl, activityId, linkUrl, which differs from the field
     * order.
     */
    public GameDetailWelfareEntry(String imageUrl, long activityId, String linkUrl) {
        this.activityId = activityId;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }

    @Override
    public boolean equals(Object other) {
        // Two entries are equal when they are the same object, or when both have the same id and
        // equal URL strings. equals is called on this entry's URLs, so they must not be null.
        boolean zIdentity;
        if (this == other) {
            zIdentity = true;
        } else {
            zIdentity = false;
            if (other instanceof GameDetailWelfareEntry) {
                GameDetailWelfareEntry t = (GameDetailWelfareEntry) other;
                if (activityId == t.activityId) {
                    if (imageUrl.equals(t.imageUrl)) {
                        if (linkUrl.equals(t.linkUrl)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }
        return zIdentity;
    }

    @Override
    public int hashCode() {
        long activityIdInt = this.activityId;
        // The long id is folded into an int by XOR of its two halves, then combined with
        // multiplier 31. For example, id 5 gives 5, then (5*31 + imageUrl hash)*31 + linkUrl hash.
        // It uses the same fields as equals, so equal entries hash equally.
        int oldResult = (int)(activityIdInt ^ (activityIdInt >>> 32L));
        Object activityId2 = imageUrl;
        int unlisteners = 31;
        int result1 = oldResult * unlisteners;
        int Result1 = activityId2.hashCode();
        int Result2 = (result1 + Result1) * unlisteners;
        Object linkUrl2 = linkUrl;
        int Result3 = linkUrl2.hashCode();
        return (Result2 + Result3);
    }

    @Override
    public String toString() {
        // Produces text such as GameDetailWelfareEntry(activityId=5, imageUrl=a, linkUrl=b).
        StringBuilder result = new StringBuilder();
        String activityId = "GameDetailWelfareEntry(activityId=";
        result.append(activityId);
        long liveCount = this.activityId;
        result.append(liveCount);
        String imageUrl2 = ", imageUrl=";
        result.append(imageUrl2);
        String activityId2 = imageUrl;
        result.append(activityId2);
        String linkUrl2 = ", linkUrl=";
        result.append(linkUrl2);
        String lastDescription = linkUrl;
        result.append(lastDescription);
        String unlisteners2 = ")";
        result.append(unlisteners2);
        return result.toString();
    }
}
