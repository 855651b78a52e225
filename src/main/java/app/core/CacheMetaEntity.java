package app.core;

import java.util.Objects;

/**
 * One row of the `cache_meta` table; nullable columns are boxed or nullable strings.
 */
public final class CacheMetaEntity {
    public final String cacheKey;
    public final long fetchedAtMillis;
    public final String resourceApiBase;

    public CacheMetaEntity(String cacheKey, long fetchedAtMillis, String resourceApiBase) {
        // NOT NULL text columns: a null fails here, before any field is set.
        cacheKey.getClass();
        resourceApiBase.getClass();
        this.cacheKey = cacheKey;
        this.fetchedAtMillis = fetchedAtMillis;
        this.resourceApiBase = resourceApiBase;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CacheMetaEntity)) return false;
        CacheMetaEntity that = (CacheMetaEntity) o;
        return Objects.equals(this.cacheKey, that.cacheKey)
                && this.fetchedAtMillis == that.fetchedAtMillis
                && Objects.equals(this.resourceApiBase, that.resourceApiBase);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cacheKey, fetchedAtMillis, resourceApiBase);
    }

    @Override
    public String toString() {
        return "CacheMetaEntity(" + "cacheKey=" + cacheKey + ", " + "fetchedAtMillis=" + fetchedAtMillis + ", " + "resourceApiBase=" + resourceApiBase + ')';
    }
}
