/*
 * Holds the display data for one game entry as an immutable value: text, image URLs, screenshot
 * and tag lists, platform flags and navigation fields. The constructor takes every field plus a
 * bit mask that can replace most arguments with empty strings, empty lists or false, and it stores
 * the rest unchanged. equals, hashCode and toString all walk the fields in the constructor's
 * parameter order. Adding a field therefore means updating the constructor and all three methods
 * together.
 */
package app.core;

import java.util.List;

public final class GameUiModel
{
    public final String backgroundUrl;
    public final String bgUrl;
    public final String catalogId;
    public final String description;
    public final String fixedPageKey;
    public final int id;
    public final String itemType;
    public final String jumpTarget;
    public final String jumpType;
    public final String lastPlayedText;
    public final String logoUrl;
    public final String moduleId;
    public final String resourceItemId;
    public final List<String> screenshotUrls;
    public final List<String> tags;
    public final String title;
    public final String topicId;
    public final boolean showRecentTag;
    public final boolean supportsController;
    public final boolean supportsPhone;
    public final Long detailVersion;
    public final String statsText;
    public final String subtitle;
    
    // each set bit of defaultsMask replaces the matching argument with its default value
    public GameUiModel(final String catalogId, final int id, final String title, final String bgUrl, final String logoUrl, final String backgroundUrl, final String subtitle, final String description, final List<String> screenshotUrls, final List<String> tags, final boolean supportsPhone, final boolean supportsController, final String statsText, final String lastPlayedText, final boolean showRecentTag, final Long detailVersion, final String itemType, final String jumpType, final String jumpTarget, final String topicId, final String fixedPageKey, final String moduleId, final String resourceItemId, final int defaultsMask) {
        // One immutable empty list from java.util.Collections is shared by screenshotUrls and tags
        // whenever their bits are set, so callers must not try to add to either list in that case.
        final List emptyList = java.util.Collections.emptyList();
        // Bit n of the mask matches the nth parameter, counting from 0. Bits 0x1 to 0x10, for
        // catalogId, id, title, bgUrl and logoUrl, are never tested, so those five values are
        // always stored exactly as passed.
        this.catalogId = catalogId;
        this.id = id;
        this.title = title;
        this.bgUrl = bgUrl;
        this.logoUrl = logoUrl;
        // Example: a mask of 0x60 sets bits 0x20 and 0x40, so backgroundUrl and subtitle become
        // empty strings whatever was passed, while description (0x80) keeps its argument.
        this.backgroundUrl = (defaultsMask & 0x20) != 0 ? "" : backgroundUrl;
        this.subtitle = (defaultsMask & 0x40) != 0 ? "" : subtitle;
        this.description = (defaultsMask & 0x80) != 0 ? "" : description;
        this.screenshotUrls = (defaultsMask & 0x100) != 0 ? emptyList : screenshotUrls;
        this.tags = (defaultsMask & 0x200) != 0 ? emptyList : tags;
        // The three boolean flags default to false when their bits 0x400, 0x800 and 0x4000 are
        // set.
        this.supportsPhone = (defaultsMask & 0x400) != 0 ? false : supportsPhone;
        this.supportsController = (defaultsMask & 0x800) != 0 ? false : supportsController;
        this.statsText = (defaultsMask & 0x1000) != 0 ? "" : statsText;
        this.lastPlayedText = (defaultsMask & 0x2000) != 0 ? "" : lastPlayedText;
        this.showRecentTag = (defaultsMask & 0x4000) != 0 ? false : showRecentTag;
        // Bit 0x8000, which lines up with detailVersion, is not tested, so this field always takes
        // the argument. It may be null, and hashCode maps null to 0.
        this.detailVersion = detailVersion;
        // The fields from itemType to resourceItemId default to empty strings under bits 0x10000
        // through 0x400000.
        this.itemType = (defaultsMask & 0x10000) != 0 ? "" : itemType;
        this.jumpType = (defaultsMask & 0x20000) != 0 ? "" : jumpType;
        this.jumpTarget = (defaultsMask & 0x40000) != 0 ? "" : jumpTarget;
        this.topicId = (defaultsMask & 0x80000) != 0 ? "" : topicId;
        this.fixedPageKey = (defaultsMask & 0x100000) != 0 ? "" : fixedPageKey;
        this.moduleId = (defaultsMask & 0x200000) != 0 ? "" : moduleId;
        this.resourceItemId = (defaultsMask & 0x400000) != 0 ? "" : resourceItemId;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GameUiModel)) {
            return false;
        }
        final GameUiModel gameUiModel = (GameUiModel)o;
        // Compares all 23 fields, stopping at the first difference: ints and booleans with ==, and
        // strings, lists and the Long through ObjectUtils.areEqual.
        return ObjectUtils.areEqual(this.catalogId, gameUiModel.catalogId) && this.id == gameUiModel.id && ObjectUtils.areEqual(this.title, gameUiModel.title) && ObjectUtils.areEqual(this.bgUrl, gameUiModel.bgUrl) && ObjectUtils.areEqual(this.logoUrl, gameUiModel.logoUrl) && ObjectUtils.areEqual(this.backgroundUrl, gameUiModel.backgroundUrl) && ObjectUtils.areEqual(this.subtitle, gameUiModel.subtitle) && ObjectUtils.areEqual(this.description, gameUiModel.description) && ObjectUtils.areEqual(this.screenshotUrls, gameUiModel.screenshotUrls) && ObjectUtils.areEqual(this.tags, gameUiModel.tags) && this.supportsPhone == gameUiModel.supportsPhone && this.supportsController == gameUiModel.supportsController && ObjectUtils.areEqual(this.statsText, gameUiModel.statsText) && ObjectUtils.areEqual(this.lastPlayedText, gameUiModel.lastPlayedText) && this.showRecentTag == gameUiModel.showRecentTag && ObjectUtils.areEqual(this.detailVersion, gameUiModel.detailVersion) && ObjectUtils.areEqual(this.itemType, gameUiModel.itemType) && ObjectUtils.areEqual(this.jumpType, gameUiModel.jumpType) && ObjectUtils.areEqual(this.jumpTarget, gameUiModel.jumpTarget) && ObjectUtils.areEqual(this.topicId, gameUiModel.topicId) && ObjectUtils.areEqual(this.fixedPageKey, gameUiModel.fixedPageKey) && ObjectUtils.areEqual(this.moduleId, gameUiModel.moduleId) && ObjectUtils.areEqual(this.resourceItemId, gameUiModel.resourceItemId);
    }
    
    @Override
    public int hashCode() {
        // Starts the running hash from catalogId and id, so a null catalogId throws
        // NullPointerException. Each string field after that is folded in through
        // HashUtils.addHash with multiplier 31.
        int hash = (this.catalogId.hashCode() * 31 + this.id) * 31;
        hash = HashUtils.addHash(this.title, hash, 31);
        hash = HashUtils.addHash(this.bgUrl, hash, 31);
        hash = HashUtils.addHash(this.logoUrl, hash, 31);
        hash = HashUtils.addHash(this.backgroundUrl, hash, 31);
        hash = HashUtils.addHash(this.subtitle, hash, 31);
        // Folds in description, then the two lists through ViewLogUtils.combineHash, then the
        // phone and controller flags. Each boolean contributes 1231 for true or 1237 for false, as
        // Boolean.hashCode does.
        hash = ((ViewLogUtils.combineHash(ViewLogUtils.combineHash(HashUtils.addHash(this.description, hash, 31), 31, this.screenshotUrls), 31, this.tags) + (this.supportsPhone ? 1231 : 1237)) * 31 + (this.supportsController ? 1231 : 1237)) * 31;
        hash = HashUtils.addHash(this.statsText, hash, 31);
        // showRecentTag is added with the same 1231/1237 mapping before the next multiplication by
        // 31.
        hash = (HashUtils.addHash(this.lastPlayedText, hash, 31) + (this.showRecentTag ? 1231 : 1237)) * 31;
        final Long detailVersion = this.detailVersion;
        // A null detailVersion contributes 0, so null and a Long of 0 hash alike, though equals
        // still tells them apart.
        hash = (hash + ((detailVersion == null) ? 0 : detailVersion.hashCode())) * 31;
        hash = HashUtils.addHash(this.itemType, hash, 31);
        hash = HashUtils.addHash(this.jumpType, hash, 31);
        hash = HashUtils.addHash(this.jumpTarget, hash, 31);
        hash = HashUtils.addHash(this.topicId, hash, 31);
        hash = HashUtils.addHash(this.fixedPageKey, hash, 31);
        hash = HashUtils.addHash(this.moduleId, hash, 31);
        // resourceItemId is added last, with no further multiplication. It is dereferenced
        // directly, so it must be non-null.
        return this.resourceItemId.hashCode() + hash;
    }
    
    @Override
    public String toString() {
        // Copies each field into a local, then prints them as name=value pairs in constructor
        // order inside GameUiModel(...). Lists print through their own toString, and a null
        // detailVersion prints as null.
        final String catalogId = this.catalogId;
        final int id = this.id;
        final String title = this.title;
        final String bgUrl = this.bgUrl;
        final String logoUrl = this.logoUrl;
        final String backgroundUrl = this.backgroundUrl;
        final String subtitle = this.subtitle;
        final String description = this.description;
        final List<String> screenshotUrls = this.screenshotUrls;
        final List<String> tags = this.tags;
        final boolean supportsPhone = this.supportsPhone;
        final boolean supportsController = this.supportsController;
        final String statsText = this.statsText;
        final String lastPlayedText = this.lastPlayedText;
        final boolean showRecentTag = this.showRecentTag;
        final Long detailVersion = this.detailVersion;
        final String itemType = this.itemType;
        final String jumpType = this.jumpType;
        final String jumpTarget = this.jumpTarget;
        final String topicId = this.topicId;
        final String fixedPageKey = this.fixedPageKey;
        final String moduleId = this.moduleId;
        final String resourceItemId = this.resourceItemId;
        final StringBuilder sb = new StringBuilder();
        sb.append("GameUiModel(catalogId=");
        sb.append(catalogId);
        sb.append(", id=");
        sb.append(id);
        sb.append(", title=");
        sb.append(title);
        sb.append(", bgUrl=");
        sb.append(bgUrl);
        sb.append(", logoUrl=");
        sb.append(logoUrl);
        sb.append(", backgroundUrl=");
        sb.append(backgroundUrl);
        sb.append(", subtitle=");
        sb.append(subtitle);
        sb.append(", description=");
        sb.append(description);
        sb.append(", screenshotUrls=");
        sb.append(screenshotUrls);
        sb.append(", tags=");
        sb.append(tags);
        sb.append(", supportsPhone=");
        sb.append(supportsPhone);
        sb.append(", supportsController=");
        sb.append(supportsController);
        sb.append(", statsText=");
        sb.append(statsText);
        sb.append(", lastPlayedText=");
        sb.append(lastPlayedText);
        sb.append(", showRecentTag=");
        sb.append(showRecentTag);
        sb.append(", detailVersion=");
        sb.append(detailVersion);
        sb.append(", itemType=");
        sb.append(itemType);
        sb.append(", jumpType=");
        sb.append(jumpType);
        sb.append(", jumpTarget=");
        sb.append(jumpTarget);
        sb.append(", topicId=");
        sb.append(topicId);
        sb.append(", fixedPageKey=");
        sb.append(fixedPageKey);
        sb.append(", moduleId=");
        sb.append(moduleId);
        sb.append(", resourceItemId=");
        sb.append(resourceItemId);
        sb.append(")");
        return sb.toString();
    }
}
