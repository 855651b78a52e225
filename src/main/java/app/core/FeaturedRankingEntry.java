/*
 * Immutable ranking entry: a rank plus nine display and navigation values, any of which may be
 * null. copyWithRank renumbers an entry without touching the rest. equals, hashCode and toString
 * each cover all ten fields in declaration order, so two entries that differ only in rank are
 * unequal.
 */
package app.core;

public final class FeaturedRankingEntry {
    /**
     * The only int field; copyWithRank replaces just this one.
     */
    private final int rank;
    private final String catalogId;
    private final String gameTitle;
    private final String subtitle;
    private final String displayImage;
    /**
     * Boxed, so a missing version is null; hashCode counts null as 0.
     */
    private final Long detailVersion;
    private final String itemType;
    private final String jumpType;
    private final String jumpTarget;
    private final String fixedPageKey;

    /**
     * Stores every argument as given, with no checks or defaults.
     */
    public FeaturedRankingEntry(int rank, String catalogId, String gameTitle, String subtitle, String displayImage,
            Long detailVersion, String itemType, String jumpType, String jumpTarget, String fixedPageKey) {
        this.rank = rank;
        this.catalogId = catalogId;
        this.gameTitle = gameTitle;
        this.subtitle = subtitle;
        this.displayImage = displayImage;
        this.detailVersion = detailVersion;
        this.itemType = itemType;
        this.jumpType = jumpType;
        this.jumpTarget = jumpTarget;
        this.fixedPageKey = fixedPageKey;
    }

    /**
     * Returns a new entry and leaves the given one unchanged. E.g. moving an entry from rank 5 to
     * rank 1 keeps its title, image and jump fields.
     */
    public static FeaturedRankingEntry copyWithRank(FeaturedRankingEntry entry, int rank) {
        return new FeaturedRankingEntry(rank, entry.catalogId, entry.gameTitle, entry.subtitle,
                entry.displayImage, entry.detailVersion, entry.itemType, entry.jumpType, entry.jumpTarget,
                entry.fixedPageKey);
    }

    public final int getRank() {
        return this.rank;
    }

    public final String getCatalogId() {
        return this.catalogId;
    }

    public final String getGameTitle() {
        return this.gameTitle;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getDisplayImage() {
        return this.displayImage;
    }

    public final Long getDetailVersion() {
        return this.detailVersion;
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

    public final String getFixedPageKey() {
        return this.fixedPageKey;
    }

    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof FeaturedRankingEntry))
            return false;
        FeaturedRankingEntry other = (FeaturedRankingEntry) obj;
        // rank is compared first, then each field in declaration order; the first mismatch ends
        // the check.
        if (this.rank != other.rank)
            return false;
        if (!ObjectUtils.areEqual(this.catalogId, other.catalogId))
            return false;
        if (!ObjectUtils.areEqual(this.gameTitle, other.gameTitle))
            return false;
        if (!ObjectUtils.areEqual(this.subtitle, other.subtitle))
            return false;
        if (!ObjectUtils.areEqual(this.displayImage, other.displayImage))
            return false;
        if (!ObjectUtils.areEqual(this.detailVersion, other.detailVersion))
            return false;
        if (!ObjectUtils.areEqual(this.itemType, other.itemType))
            return false;
        if (!ObjectUtils.areEqual(this.jumpType, other.jumpType))
            return false;
        if (!ObjectUtils.areEqual(this.jumpTarget, other.jumpTarget))
            return false;
        return ObjectUtils.areEqual(this.fixedPageKey, other.fixedPageKey);
    }

    /**
     * A standard 31-multiplier fold in which null fields add 0 and int overflow wraps. E.g. rank 2
     * with every other field null gives 2 × 31, multiplied by 31 eight more times, i.e. 2 × 31^9
     * wrapped to int.
     */
    public final int hashCode() {
        int rankHash = this.rank * 31;
        String catalogIdHash = this.catalogId;
        // Starting from rank × 31 is the same as seeding with rank and multiplying once before
        // catalogId is added.
        int result = rankHash + (catalogIdHash == null ? 0 : catalogIdHash.hashCode());
        String gameTitleHash = this.gameTitle;
        int resultTitle = result * 31 + (gameTitleHash == null ? 0 : gameTitleHash.hashCode());
        String subtitleHash = this.subtitle;
        int resultSubtitle = resultTitle * 31 + (subtitleHash == null ? 0 : subtitleHash.hashCode());
        String displayImageHash = this.displayImage;
        int resultImage = resultSubtitle * 31 + (displayImageHash == null ? 0 : displayImageHash.hashCode());
        Long detailVersionHash = this.detailVersion;
        int resultVersion = resultImage * 31 + (detailVersionHash == null ? 0 : detailVersionHash.hashCode());
        String itemTypeHash = this.itemType;
        int resultItem = resultVersion * 31 + (itemTypeHash == null ? 0 : itemTypeHash.hashCode());
        String jumpTypeHash = this.jumpType;
        int resultJumpType = resultItem * 31 + (jumpTypeHash == null ? 0 : jumpTypeHash.hashCode());
        String jumpTargetHash = this.jumpTarget;
        int resultJumpTarget = resultJumpType * 31 + (jumpTargetHash == null ? 0 : jumpTargetHash.hashCode());
        String fixedPageHash = this.fixedPageKey;
        return resultJumpTarget * 31 + (fixedPageHash != null ? fixedPageHash.hashCode() : 0);
    }

    /**
     * Yields e.g. FeaturedRankingEntry(rank=3, catalogId=..., gameTitle=..., ...,
     * fixedPageKey=...); the fields appended with sb.append print a null as "null".
     */
    public final String toString() {
        int rank = this.rank;
        String catalogId = this.catalogId;
        String gameTitle = this.gameTitle;
        String subtitle = this.subtitle;
        String displayImage = this.displayImage;
        Long detailVersion = this.detailVersion;
        String itemType = this.itemType;
        String jumpType = this.jumpType;
        String jumpTarget = this.jumpTarget;
        String fixedPageKey = this.fixedPageKey;
        StringBuilder sb = new StringBuilder("FeaturedRankingEntry(rank=");
        sb.append(rank);
        sb.append(", catalogId=");
        sb.append(catalogId);
        sb.append(", gameTitle=");
        // Continues the label=value sequence for gameTitle and subtitle, ending with the
        // displayImage label.
        StringBuilderUtils.appendAll(sb, gameTitle, ", subtitle=", subtitle, ", displayImage=");
        sb.append(displayImage);
        sb.append(", detailVersion=");
        sb.append(detailVersion);
        sb.append(", itemType=");
        // Same pattern for itemType and jumpType, ending with the jumpTarget label.
        StringBuilderUtils.appendAll(sb, itemType, ", jumpType=", jumpType, ", jumpTarget=");
        sb.append(jumpTarget);
        sb.append(", fixedPageKey=");
        sb.append(fixedPageKey);
        sb.append(")");
        return sb.toString();
    }
}
