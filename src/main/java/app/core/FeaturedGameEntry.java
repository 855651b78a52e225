/*
 * Holds one featured game as an immutable value: catalog and numeric ids, display texts, image
 * URLs, phone and controller support flags, a detail version and navigation fields such as jump
 * type, jump target, topic and fixed page key. The constructor sets all fourteen fields once, and
 * the getters only read them back. equals, hashCode and toString each cover all fourteen fields.
 * As a result, two entries built from the same arguments compare equal and hash alike, so they can
 * serve as map keys or in list diffing.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FeaturedGameEntry {

    /**
     * Every reference field may be null, because the constructor stores its arguments without
     * checks.
     */
    @Nullable private final String catalogId;
    private final int id;
	@Nullable private final String title;
	@Nullable private final String subtitle;
	@Nullable private final String bgUrl;
	@Nullable private final String logoUrl;
	private final boolean supportsPhone;
	private final boolean supportsController;
	/**
	 * Boxed Long rather than long, so a missing version can be held as null apart from any number,
	 * including 0.
	 */
	@Nullable private final Long detailVersion;
	@Nullable private final String itemType;
	@Nullable private final String jumpType;
	@Nullable private final String jumpTarget;
	@Nullable private final String topicId;
	@Nullable private final String fixedPageKey;

    /**
     * Stores each argument as given, with no validation or copying. Any field added to the class
     * must also be added to equals, hashCode and toString, or equal entries could hash
     * differently.
     */
    public FeaturedGameEntry(
            final String catalogId,
            final int id,
            final String title,
            final String subtitle,
            final String bgUrl,
            final String logoUrl,
            final boolean supportsPhone,
            final boolean supportsController,
            final Long detailVersion,
            final String itemType,
            final String jumpType,
            final String jumpTarget,
            final String topicId,
            final String fixedPageKey
    ) {
        this.catalogId = catalogId;
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.bgUrl = bgUrl;
        this.logoUrl = logoUrl;
        this.supportsPhone = supportsPhone;
        this.supportsController = supportsController;
        this.detailVersion = detailVersion;
        this.itemType = itemType;
        this.jumpType = jumpType;
        this.jumpTarget = jumpTarget;
        this.topicId = topicId;
        this.fixedPageKey = fixedPageKey;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public Long getDetailVersion() {
        return detailVersion;
    }

    public String getFixedPageKey() {
        return fixedPageKey;
    }

    public int getId() {
        return id;
    }

    /**
     * The instanceof test also rejects null, and since the class is final no subclass can take
     * part. Fields are compared in declaration order and the method returns false at the first
     * mismatch. Reference fields go through ObjectUtils.equal and primitives through !=.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FeaturedGameEntry)) return false;
        FeaturedGameEntry featuredGameEntry = (FeaturedGameEntry) o;

        if (!ObjectUtils.equal(catalogId, featuredGameEntry.catalogId)) return false;
        if (id != featuredGameEntry.id) return false;
        if (!ObjectUtils.equal(title, featuredGameEntry.title)) return false;
        if (!ObjectUtils.equal(subtitle, featuredGameEntry.subtitle)) return false;
        if (!ObjectUtils.equal(bgUrl, featuredGameEntry.bgUrl)) return false;
        if (!ObjectUtils.equal(logoUrl, featuredGameEntry.logoUrl)) return false;
        if (supportsPhone != featuredGameEntry.supportsPhone) return false;
        if (supportsController != featuredGameEntry.supportsController) return false;
        if (!ObjectUtils.equal(detailVersion, featuredGameEntry.detailVersion)) return false;
        if (!ObjectUtils.equal(itemType, featuredGameEntry.itemType)) return false;
        if (!ObjectUtils.equal(jumpType, featuredGameEntry.jumpType)) return false;
        if (!ObjectUtils.equal(jumpTarget, featuredGameEntry.jumpTarget)) return false;
        if (!ObjectUtils.equal(topicId, featuredGameEntry.topicId)) return false;
        if (!ObjectUtils.equal(fixedPageKey, featuredGameEntry.fixedPageKey)) return false;
        return true;
    }

    public String getItemType() {
        return itemType;
    }

    public String getJumpTarget() {
        return jumpTarget;
    }

    public String getJumpType() {
        return jumpType;
    }

    /**
     * Uses a 31-multiplier polynomial over the same fields, in the same order equals checks them.
     * A null field adds 0, and a boolean adds 1231 or 1237, as Boolean.hashCode does. For example,
     * a null catalogId gives 0, id 5 then gives 31*0+5 = 5, and a title of "a" gives 31*5+97 =
     * 252. Overflow wraps silently, which is harmless for hashing.
     */
    @Override
    public int hashCode() {
        int result = catalogId == null ? 0 : catalogId.hashCode();
        result = 31 * result + id;
        result = 31 * result + (title == null ? 0 : title.hashCode());
        result = 31 * result + (subtitle == null ? 0 : subtitle.hashCode());
        result = 31 * result + (bgUrl == null ? 0 : bgUrl.hashCode());
        result = 31 * result + (logoUrl == null ? 0 : logoUrl.hashCode());
        result = 31 * result + (supportsPhone ? 1231 : 1237);
        result = 31 * result + (supportsController ? 1231 : 1237);
        result = 31 * result + (detailVersion == null ? 0 : detailVersion.hashCode());
        result = 31 * result + (itemType == null ? 0 : itemType.hashCode());
        result = 31 * result + (jumpType == null ? 0 : jumpType.hashCode());
        result = 31 * result + (jumpTarget == null ? 0 : jumpTarget.hashCode());
        result = 31 * result + (topicId == null ? 0 : topicId.hashCode());
        result = 31 * result + (fixedPageKey == null ? 0 : fixedPageKey.hashCode());
        return result;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isSupportsController() {
        return supportsController;
    }

    public boolean isSupportsPhone() {
        return supportsPhone;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }

    /**
     * Reads each field into a local and concatenates them as "FeaturedGameEntry(catalogId=...,
     * id=..., ...)". Null fields print as "null".
     */
    @NonNull
    @Override
    public String toString() {
        final String catalogId = this.catalogId;
        final int id = this.id;
        final String title = this.title;
        final String subtitle = this.subtitle;
        final String bgUrl = this.bgUrl;
        final String logoUrl = this.logoUrl;
        final boolean supportsPhone = this.supportsPhone;
        final boolean supportsController = this.supportsController;
        final Long detailVersion = this.detailVersion;
        final String itemType = this.itemType;
        final String jumpType = this.jumpType;
        final String jumpTarget = this.jumpTarget;
        final String topicId = this.topicId;
        final String fixedPageKey = this.fixedPageKey;

        return "FeaturedGameEntry(catalogId="
                + catalogId
                + ", id="
                + id
                + ", title="
                + title
                + ", subtitle="
                + subtitle
                + ", bgUrl="
                + bgUrl
                + ", logoUrl="
                + logoUrl
                + ", supportsPhone="
                + supportsPhone
                + ", supportsController="
                + supportsController
                + ", detailVersion="
                + detailVersion
                + ", itemType="
                + itemType
                + ", jumpType="
                + jumpType
                + ", jumpTarget="
                + jumpTarget
                + ", topicId="
                + topicId
                + ", fixedPageKey="
                + fixedPageKey
                + ")";
    }
}
