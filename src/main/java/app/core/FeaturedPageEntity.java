/*
 * Immutable value holding a page id, its JSON payload and the fetch time in milliseconds. Equality
 * and hashing cover all three fields.
 */
package app.core;

public final class FeaturedPageEntity {
    public final String pageId;
    public final String payloadJson;
    public final long fetchedAtMillis;

    public FeaturedPageEntity(String pageId, String payloadJson, long fetchedAtMillis) {
        // A null id or payload throws a NullPointerException here.
        pageId.getClass();
        payloadJson.getClass();
        this.pageId = pageId;
        this.payloadJson = payloadJson;
        this.fetchedAtMillis = fetchedAtMillis;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FeaturedPageEntity)) {
            return false;
        }
        FeaturedPageEntity that = (FeaturedPageEntity) o;
        if (!ObjectUtils.areEqual(pageId, that.pageId)) {
            return false;
        }
        if (!ObjectUtils.areEqual(payloadJson, that.payloadJson)) {
            return false;
        }
        return fetchedAtMillis == that.fetchedAtMillis;
    }

    @Override
    public final int hashCode() {
        // The long timestamp is folded to an int by XORing its high and low halves, the same
        // scheme Long.hashCode uses, and added to the combined string hash.
        int result = HashUtils.combine(payloadJson, pageId.hashCode() * 31, 31);
        long j = this.fetchedAtMillis;
        return result + (int) (j ^ (j >>> 32));
    }

    @Override
    public final String toString() {
        return "FeaturedPageEntity(id=" + pageId + ", payloadJson=" + payloadJson + ", fetchedAtMillis=" + fetchedAtMillis + ")";
    }
}
