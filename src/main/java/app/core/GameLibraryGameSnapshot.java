/*
 * Immutable value holding one game's library entry: catalog and numeric ids, title and subtitle,
 * two tag lists, phone and controller support flags, two image URLs, a sort weight and an optional
 * detail version. The constructor rejects null for the five string fields. equals, hashCode and
 * toString all visit the twelve fields in the same order as the constructor parameters after
 * catalogId.
 */
package app.core;

import java.util.List;

public final class GameLibraryGameSnapshot {
    public final String bgUrl;
    public final String catalogId;
    /**
     * The only nullable field: hashCode maps null to 0, and equals compares it with
     * ObjectUtils.areEqual, so two nulls match.
     */
    public final Long detailVersion;
    /**
     * tags and filterTags are not null-checked by the constructor, yet equals calls equals on
     * them, so callers are expected to pass non-null lists.
     */
    public final List filterTags;
    public final int id;
    public final String logoUrl;
    public final int sortWeight;
    public final String subtitle;
    public final boolean supportsController;
    public final boolean supportsPhone;
    public final String title;
    public final List tags;

    public GameLibraryGameSnapshot(String catalogId, int id, String title, String subtitle, List tags, List filterTags, boolean supportsPhone, boolean supportsController, String bgUrl, String logoUrl, int sortWeight, Long detailVersion) {
        // Each getClass() call is a null check: a null catalogId, title, subtitle, bgUrl or
        // logoUrl throws NullPointerException before any field is assigned.
        catalogId.getClass();
        title.getClass();
        subtitle.getClass();
        bgUrl.getClass();
        logoUrl.getClass();
        this.catalogId = catalogId;
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.tags = tags;
        this.filterTags = filterTags;
        this.supportsPhone = supportsPhone;
        this.supportsController = supportsController;
        this.bgUrl = bgUrl;
        this.logoUrl = logoUrl;
        this.sortWeight = sortWeight;
        this.detailVersion = detailVersion;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GameLibraryGameSnapshot)) {
            return false;
        }
        GameLibraryGameSnapshot other2 = (GameLibraryGameSnapshot) other;
        // Strings and the version go through ObjectUtils.areEqual, the lists through their own
        // equals, and ints and booleans through ==. The && chain stops at the first field that
        // differs.
        return ObjectUtils.areEqual(this.catalogId, other2.catalogId) && this.id == other2.id && ObjectUtils.areEqual(this.title, other2.title) && ObjectUtils.areEqual(this.subtitle, other2.subtitle) && this.tags.equals(other2.tags) && this.filterTags.equals(other2.filterTags) && this.supportsPhone == other2.supportsPhone && this.supportsController == other2.supportsController && ObjectUtils.areEqual(this.bgUrl, other2.bgUrl) && ObjectUtils.areEqual(this.logoUrl, other2.logoUrl) && this.sortWeight == other2.sortWeight && ObjectUtils.areEqual(this.detailVersion, other2.detailVersion);
    }

    public final int hashCode() {
        // Seeds the running hash as (catalogId hash * 31 + id) * 31. For a catalogId hashing to 2
        // and an id of 5 that is (62 + 5) * 31 = 2077, which is then combined with title.
        int n = HashUtils.hashField(this.title, ((this.catalogId.hashCode() * 31) + this.id) * 31, 31);
        int n2 = ErrorReporter.combineHash(ErrorReporter.combineHash(HashUtils.hashField(this.subtitle, n, 31), 31, this.tags), 31, this.filterTags);
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. A phone-only
        // game adds 1231, multiplies by 31, then adds 1237 for the controller flag.
        int n3 = (((n2 + (this.supportsPhone ? 1231 : 1237)) * 31) + (this.supportsController ? 1231 : 1237)) * 31;
        int n4 = (HashUtils.hashField(this.logoUrl, HashUtils.hashField(this.bgUrl, n3, 31), 31) + this.sortWeight) * 31;
        Long l = this.detailVersion;
        // A null detailVersion adds 0 here, in line with equals treating two nulls as equal.
        return n4 + (l == null ? 0 : l.hashCode());
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("GameLibraryGameSnapshot(catalogId=");
        sb.append(this.catalogId);
        sb.append(", id=");
        sb.append(this.id);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", subtitle=");
        sb.append(this.subtitle);
        sb.append(", tags=");
        sb.append(this.tags);
        sb.append(", filterTags=");
        sb.append(this.filterTags);
        sb.append(", supportsPhone=");
        sb.append(this.supportsPhone);
        sb.append(", supportsController=");
        sb.append(this.supportsController);
        sb.append(", bgUrl=");
        sb.append(this.bgUrl);
        sb.append(", logoUrl=");
        sb.append(this.logoUrl);
        sb.append(", sortWeight=");
        sb.append(this.sortWeight);
        sb.append(", detailVersion=");
        sb.append(this.detailVersion);
        return sb.append(")").toString();
    }
}
