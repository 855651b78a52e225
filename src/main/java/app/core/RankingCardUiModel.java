/*
 * Immutable value holder for one ranked card: its rank, ids, texts, cover address, background
 * resource and jump data, with equality, hashing and a text form built over the fields.
 */
package app.core;

public final class RankingCardUiModel {
    public final int rank;
    public final String catalogId;
    public final String gameTitle;
    public final String subtitle;
    public final String coverUrl;
    public final int backgroundRes;
    /**
     * The only boxed field and the only one that may be null; equals compares it through
     * ObjectUtils.areEqual and hashCode maps null to 0.
     */
    public final Long detailVersion;
    public final String itemType;
    public final String jumpType;
    public final String jumpTarget;
    public final String fixedPageKey;
    public final String moduleId;

    /**
     * Stores each argument as given; every String argument must be non-null, because hashCode
     * calls hashCode on each of them directly.
     */
    public RankingCardUiModel(int rank, String catalogId, String gameTitle, String subtitle, String coverUrl, int backgroundRes, Long detailVersion, String itemType, String jumpType, String jumpTarget, String fixedPageKey, String moduleId) {
        super();
        this.rank = rank;
        this.catalogId = catalogId;
        this.gameTitle = gameTitle;
        this.subtitle = subtitle;
        this.coverUrl = coverUrl;
        this.backgroundRes = backgroundRes;
        this.detailVersion = detailVersion;
        this.itemType = itemType;
        this.jumpType = jumpType;
        this.jumpTarget = jumpTarget;
        this.fixedPageKey = fixedPageKey;
        this.moduleId = moduleId;
    }

    @Override
    public final String toString() {
        // Built by plain concatenation, so a null detailVersion prints as "null".
        return "RankingCardUiModel(rank=" + this.rank + ", catalogId=" + this.catalogId + ", gameTitle=" + this.gameTitle + ", subtitle=" + this.subtitle + ", coverUrl=" + this.coverUrl + ", backgroundRes=" + this.backgroundRes + ", detailVersion=" + this.detailVersion + ", itemType=" + this.itemType + ", jumpType=" + this.jumpType + ", jumpTarget=" + this.jumpTarget + ", fixedPageKey=" + this.fixedPageKey + ", moduleId=" + this.moduleId + ", resourceItemId=" + ')';
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, so models that are equal under
        // equals hash the same; for example rank 1 starts at 1, and a catalogId hash h makes the
        // next step (31+h)*31 plus the title hash.
        int result = Integer.hashCode(this.rank);
        // Folds two fields in one step: catalogId first, then gameTitle.
        result = (result * 31 + this.catalogId.hashCode()) * 31 + this.gameTitle.hashCode();
        result = result * 31 + this.subtitle.hashCode();
        result = result * 31 + this.coverUrl.hashCode();
        result = result * 31 + Integer.hashCode(this.backgroundRes);
        result = result * 31 + (this.detailVersion == null ? 0 : this.detailVersion.hashCode());
        result = result * 31 + this.itemType.hashCode();
        result = result * 31 + this.jumpType.hashCode();
        result = result * 31 + this.jumpTarget.hashCode();
        result = result * 31 + this.fixedPageKey.hashCode();
        result = result * 31 + this.moduleId.hashCode();
        return result * 31;
    }

    @Override
    public final boolean equals(Object other) {
        // Compares fields in declaration order and returns false at the first mismatch: primitives
        // with !=, Strings with equals, and the nullable detailVersion through
        // ObjectUtils.areEqual.
        if (this == other) {
            return true;
        } else if (!(other instanceof RankingCardUiModel)) {
            return false;
        } else if (this.rank != ((RankingCardUiModel)other).rank) {
            return false;
        } else if (!this.catalogId.equals(((RankingCardUiModel)other).catalogId)) {
            return false;
        } else if (!this.gameTitle.equals(((RankingCardUiModel)other).gameTitle)) {
            return false;
        } else if (!this.subtitle.equals(((RankingCardUiModel)other).subtitle)) {
            return false;
        } else if (!this.coverUrl.equals(((RankingCardUiModel)other).coverUrl)) {
            return false;
        } else if (this.backgroundRes != ((RankingCardUiModel)other).backgroundRes) {
            return false;
        } else if (!ObjectUtils.areEqual(this.detailVersion, ((RankingCardUiModel)other).detailVersion)) {
            return false;
        } else if (!this.itemType.equals(((RankingCardUiModel)other).itemType)) {
            return false;
        } else if (!this.jumpType.equals(((RankingCardUiModel)other).jumpType)) {
            return false;
        } else if (!this.jumpTarget.equals(((RankingCardUiModel)other).jumpTarget)) {
            return false;
        } else if (!this.fixedPageKey.equals(((RankingCardUiModel)other).fixedPageKey)) {
            return false;
        } else {
            // Reached only when every earlier field matched, so this last field decides the
            // result.
            return ObjectUtils.areEqual(this.moduleId, ((RankingCardUiModel)other).moduleId);
        }
    }
}
