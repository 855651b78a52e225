/*
 * Holds eighteen values describing one game: ids and text, tags, media and logo URLs, three
 * capability flags, controller state, resource source, detail version and member promotion. The
 * masked constructor replaces selected arguments with defaults and then delegates to the full
 * constructor, which is the only place fields are assigned. copy builds a new instance that can
 * change only the screenshots and the promotion, and it null-checks the required references first.
 * equals, hashCode and toString each walk the same eighteen fields in declaration order, so a new
 * field has to be added to all three.
 */
package app.core;

import java.util.Collections;
import java.util.List;

public final class GameDetailArgs {
    /**
     * Every field is final. Both lists are stored as the caller passed them, without copying, so
     * they stay shared with whoever built this object.
     */
    private final String catalogId;
    private final String title;
    private final List<String> tags;
    private final String statsText;
    private final boolean supportsWechatMiniProgram;
    private final boolean supportsMotionController;
    private final boolean supportsPhoneCamera;
    private final String bannerUrl;
    private final String bannerVideoUrl;
    private final String bannerPosterUrl;
    private final String logoUrl;
    private final String version;
    private final String description;
    private final List<String> screenshotUrls;
    private final boolean controllerConnected;
    private final String resourceSource;
    /**
     * Of the reference fields, only detailVersion and memberPromotion may stay null through copy;
     * hashCode treats null here as 0.
     */
    private final Long detailVersion;
    private final MemberPromotion memberPromotion;

    // Each set bit in defaultsMask replaces the matching argument with its default value
    public GameDetailArgs(String catalogId, String title, List<String> tags, String statsText, boolean supportsWechatMiniProgram,
            boolean supportsMotionController, boolean supportsPhoneCamera, String bannerUrl, String bannerVideoUrl,
            String bannerPosterUrl, String logoUrl, String version, String description, List<String> screenshotUrls,
            boolean controllerConnected, String resourceSource, Long detailVersion, MemberPromotion memberPromotion,
            int defaultsMask) {
        // Bits follow argument order, from 1 for catalogId up to 0x20000 for memberPromotion. Bit
        // 2 is never tested, so title always passes through unchanged. Defaults are empty strings
        // and empty lists; true for the WeChat, motion-controller and controllerConnected flags;
        // false for phone camera; and null for detailVersion and memberPromotion. Example: mask
        // 0x2004 empties tags and screenshotUrls and keeps every other argument as given.
        this((defaultsMask & 1) != 0 ? "" : catalogId, title,
                (defaultsMask & 4) != 0 ? Collections.emptyList() : tags,
                (defaultsMask & 8) != 0 ? "" : statsText,
                (defaultsMask & 0x10) != 0 ? true : supportsWechatMiniProgram,
                (defaultsMask & 0x20) != 0 ? true : supportsMotionController,
                (defaultsMask & 0x40) != 0 ? false : supportsPhoneCamera,
                (defaultsMask & 0x80) != 0 ? "" : bannerUrl,
                (defaultsMask & 0x100) != 0 ? "" : bannerVideoUrl,
                (defaultsMask & 0x200) != 0 ? "" : bannerPosterUrl,
                (defaultsMask & 0x400) != 0 ? "" : logoUrl,
                (defaultsMask & 0x800) != 0 ? "" : version,
                (defaultsMask & 0x1000) != 0 ? "" : description,
                (defaultsMask & 0x2000) != 0 ? Collections.emptyList() : screenshotUrls,
                (defaultsMask & 0x4000) != 0 ? true : controllerConnected,
                (0x8000 & defaultsMask) != 0 ? "" : resourceSource,
                (0x10000 & defaultsMask) != 0 ? null : detailVersion,
                (defaultsMask & 0x20000) != 0 ? null : memberPromotion);
    }

    /**
     * Stores each argument exactly as given, with no defaults and no null checks.
     */
    public GameDetailArgs(String catalogId, String title, List<String> tags, String statsText, boolean supportsWechatMiniProgram,
            boolean supportsMotionController, boolean supportsPhoneCamera,
            String bannerUrl, String bannerVideoUrl, String bannerPosterUrl, String logoUrl,
            String version, String description, List<String> screenshotUrls, boolean controllerConnected,
            String resourceSource, Long detailVersion, MemberPromotion memberPromotion) {
        this.catalogId = catalogId;
        this.title = title;
        this.tags = tags;
        this.statsText = statsText;
        this.supportsWechatMiniProgram = supportsWechatMiniProgram;
        this.supportsMotionController = supportsMotionController;
        this.supportsPhoneCamera = supportsPhoneCamera;
        this.bannerUrl = bannerUrl;
        this.bannerVideoUrl = bannerVideoUrl;
        this.bannerPosterUrl = bannerPosterUrl;
        this.logoUrl = logoUrl;
        this.version = version;
        this.description = description;
        this.screenshotUrls = screenshotUrls;
        this.controllerConnected = controllerConnected;
        this.resourceSource = resourceSource;
        this.detailVersion = detailVersion;
        this.memberPromotion = memberPromotion;
    }

    /**
     * Returns a new instance equal to gameDetailArgs except possibly for screenshotUrls and
     * memberPromotion. A set bit in i keeps the old value: 0x2000 keeps the old screenshots and
     * 0x20000 keeps the old promotion. A clear bit takes list or memberPromotion instead. Example:
     * copy(a, urls, null, 0x20000) gives a's fields with urls as the screenshots and a's promotion
     * kept. All other bits of i are ignored.
     */
    public static GameDetailArgs copy(GameDetailArgs gameDetailArgs, List list, MemberPromotion memberPromotion, int i) {
        String changedCatalogId;
        String changedTitle;
        List changedScreenshots;
        Long changedDetailVersion;
        MemberPromotion changedMemberPromotion;
        changedCatalogId = gameDetailArgs.catalogId;
        changedTitle = gameDetailArgs.title;
        List<String> changedTags = gameDetailArgs.tags;
        String changedStatsText = gameDetailArgs.statsText;
        boolean changedSupportsWechatMiniProgram = gameDetailArgs.supportsWechatMiniProgram;
        boolean changedSupportsMotionController = gameDetailArgs.supportsMotionController;
        boolean changedSupportsPhoneCamera = gameDetailArgs.supportsPhoneCamera;
        String changedBannerUrl = gameDetailArgs.bannerUrl;
        String changedBannerVideoUrl = gameDetailArgs.bannerVideoUrl;
        String changedBannerPosterUrl = gameDetailArgs.bannerPosterUrl;
        String changedLogoUrl = gameDetailArgs.logoUrl;
        String changedVersion = gameDetailArgs.version;
        String changedDescription = gameDetailArgs.description;
        if ((i & 0x2000) != 0) {
            changedScreenshots = gameDetailArgs.screenshotUrls;
        } else {
            changedScreenshots = list;
        }
        boolean changedControllerConnected = gameDetailArgs.controllerConnected;
        String changedResourceSource = gameDetailArgs.resourceSource;
        changedDetailVersion = gameDetailArgs.detailVersion;
        // 131072 is 0x20000, the same bit the masked constructor uses for memberPromotion, just as
        // 0x2000 matches screenshotUrls there.
        if ((i & 131072) != 0) {
            changedMemberPromotion = gameDetailArgs.memberPromotion;
        } else {
            changedMemberPromotion = memberPromotion;
        }

        // Each getClass() call throws NullPointerException when its value is null. A missing
        // required string or list therefore stops the copy before any object is built.
        changedCatalogId.getClass();
        changedTitle.getClass();
        changedTags.getClass();
        changedStatsText.getClass();
        changedBannerUrl.getClass();
        changedBannerVideoUrl.getClass();
        changedBannerPosterUrl.getClass();
        changedLogoUrl.getClass();
        changedVersion.getClass();
        changedDescription.getClass();
        changedScreenshots.getClass();
        changedResourceSource.getClass();

        return new GameDetailArgs(
            changedCatalogId,
            changedTitle,
            changedTags,
            changedStatsText,
            changedSupportsWechatMiniProgram,
            changedSupportsMotionController,
            changedSupportsPhoneCamera,
            changedBannerUrl,
            changedBannerVideoUrl,
            changedBannerPosterUrl,
            changedLogoUrl,
            changedVersion,
            changedDescription,
            changedScreenshots,
            changedControllerConnected,
            changedResourceSource,
            changedDetailVersion,
            changedMemberPromotion
        );
    }

    public final String getBannerPosterUrl() {
        return this.bannerPosterUrl;
    }

    public final String getBannerUrl() {
        return this.bannerUrl;
    }

    public final String getBannerVideoUrl() {
        return this.bannerVideoUrl;
    }

    public final String getCatalogId() {
        return this.catalogId;
    }

    /**
     * Checks the fields in declaration order and returns false at the first mismatch. References
     * are compared through ObjectUtils.areEqual and booleans by value. Because the class is final,
     * the instanceof test accepts only another GameDetailArgs.
     */
    public final boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else {
            if (!(other instanceof GameDetailArgs)) {
                result = false;
            } else {
                GameDetailArgs detailArgs = (GameDetailArgs) other;
                if (!ObjectUtils.areEqual(this.catalogId, detailArgs.catalogId)) {
                    result = false;
                } else if (!ObjectUtils.areEqual(this.title, detailArgs.title)) {
                    result = false;
                } else if (!ObjectUtils.areEqual(this.tags, detailArgs.tags)) {
                    result = false;
                } else if (!ObjectUtils.areEqual(this.statsText, detailArgs.statsText)) {
                    result = false;
                } else if (this.supportsWechatMiniProgram != detailArgs.supportsWechatMiniProgram) {
                    result = false;
                } else if (this.supportsMotionController != detailArgs.supportsMotionController) {
                    result = false;
                } else if (this.supportsPhoneCamera != detailArgs.supportsPhoneCamera) {
                    result = false;
                } else if (!ObjectUtils.areEqual(this.bannerUrl, detailArgs.bannerUrl)) {
                    result = false;
                } else if (!ObjectUtils.areEqual(this.bannerVideoUrl, detailArgs.bannerVideoUrl)) {
                    result = false;
                } else if (!ObjectUtils.areEqual(this.bannerPosterUrl, detailArgs.bannerPosterUrl)) {
                    result = false;
                } else if (!ObjectUtils.areEqual(this.logoUrl, detailArgs.logoUrl)) {
                    result = false;
                } else if (!ObjectUtils.areEqual(this.version, detailArgs.version)) {
                    result = false;
                } else if (!ObjectUtils.areEqual(this.description, detailArgs.description)) {
                    result = false;
                } else if (!ObjectUtils.areEqual(this.screenshotUrls, detailArgs.screenshotUrls)) {
                    result = false;
                } else if (this.controllerConnected != detailArgs.controllerConnected) {
                    result = false;
                } else if (!ObjectUtils.areEqual(this.resourceSource, detailArgs.resourceSource)) {
                    result = false;
                } else if (!ObjectUtils.areEqual(this.detailVersion, detailArgs.detailVersion)) {
                    result = false;
                } else if (ObjectUtils.areEqual(this.memberPromotion, detailArgs.memberPromotion)) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    public final boolean isControllerConnected() {
        return this.controllerConnected;
    }

    public final String getDescription() {
        return this.description;
    }

    public final Long getDetailVersion() {
        return this.detailVersion;
    }

    /**
     * Covers the same eighteen fields as equals, so equal objects produce equal hashes. Booleans
     * add 1231 for true and 1237 for false, the same values Boolean.hashCode uses. Each field's
     * term is combined with multiplier 31 before the next term is added. catalogId is dereferenced
     * directly, so a null catalogId throws here.
     */
    public final int hashCode() {
        int result = this.catalogId.hashCode() * 31;
        result = ViewLogUtils.combineHash(HashUtils.combineHash(this.title, result, 31), 31, this.tags);
        result = (((HashUtils.combineHash(this.statsText, result, 31) + (this.supportsWechatMiniProgram ? 1231 : 1237)) * 31
                + (this.supportsMotionController ? 1231 : 1237)) * 31 + (this.supportsPhoneCamera ? 1231 : 1237)) * 31;
        result = HashUtils.combineHash(this.bannerUrl, result, 31);
        result = HashUtils.combineHash(this.bannerVideoUrl, result, 31);
        result = HashUtils.combineHash(this.bannerPosterUrl, result, 31);
        result = HashUtils.combineHash(this.logoUrl, result, 31);
        result = HashUtils.combineHash(this.version, result, 31);
        result = (ViewLogUtils.combineHash(HashUtils.combineHash(this.description, result, 31), 31, this.screenshotUrls)
                + (this.controllerConnected ? 1231 : 1237)) * 31;
        result = HashUtils.combineHash(this.resourceSource, result, 31);
        Long l = this.detailVersion;
        // A null detailVersion adds 0. The product is then multiplied by 31, and memberPromotion's
        // term is added last with no further multiply.
        result = (result + (l == null ? 0 : l.hashCode())) * 31;
        MemberPromotion memberPromotion = this.memberPromotion;
        return result + (memberPromotion != null ? memberPromotion.hashCode() : 0);
    }

    public final String getLogoUrl() {
        return this.logoUrl;
    }

    public final MemberPromotion getMemberPromotion() {
        return this.memberPromotion;
    }

    public final String getResourceSource() {
        return this.resourceSource;
    }

    /**
     * Returns the stored list itself, so changes made through it are visible in this object.
     */
    public final List<String> getScreenshotUrls() {
        return this.screenshotUrls;
    }

    public final String getStatsText() {
        return this.statsText;
    }

    public final boolean isSupportsMotionController() {
        return this.supportsMotionController;
    }

    public final boolean isSupportsPhoneCamera() {
        return this.supportsPhoneCamera;
    }

    public final boolean isSupportsWechatMiniProgram() {
        return this.supportsWechatMiniProgram;
    }

    public final List<String> getTags() {
        return this.tags;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getVersion() {
        return this.version;
    }

    /**
     * Builds GameDetailArgs(catalogId=…, …, memberPromotion=…) with the fields in declaration
     * order. Each StringBuilderUtils call is given a value together with the label that follows
     * it, so labels and values alternate without gaps.
     */
    public final String toString() {
        StringBuilder builder = StringBuilderUtils.startBuilder("GameDetailArgs(catalogId=", this.catalogId, ", title=",
                this.title, ", tags=");
        builder.append(this.tags);
        builder.append(", statsText=");
        builder.append(this.statsText);
        builder.append(", supportsWechatMiniProgram=");
        StringBuilderUtils.appendBooleanPair(builder, this.supportsWechatMiniProgram, ", supportsMotionController=",
                this.supportsMotionController, ", supportsPhoneCamera=");
        builder.append(this.supportsPhoneCamera);
        builder.append(", bannerUrl=");
        builder.append(this.bannerUrl);
        builder.append(", bannerVideoUrl=");
        StringBuilderUtils.appendStringPair(builder, this.bannerVideoUrl, ", bannerPosterUrl=", this.bannerPosterUrl,
                ", logoUrl=");
        StringBuilderUtils.appendStringPair(builder, this.logoUrl, ", version=", this.version, ", description=");
        return builder.append(this.description).append(", screenshotUrls=").append(this.screenshotUrls)
                .append(", controllerConnected=").append(this.controllerConnected).append(", resourceSource=")
                .append(this.resourceSource).append(", detailVersion=").append(this.detailVersion)
                .append(", memberPromotion=").append(this.memberPromotion).append(")").toString();
    }
}
