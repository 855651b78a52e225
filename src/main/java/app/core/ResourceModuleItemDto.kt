/*
 * Describes one item of a resource module as Gson reads it from JSON: its id and type, a jump type
 * and target, the game, topic, category or fixed page it refers to, display texts and images,
 * entry and badge data, ranking data, a sort value and an optional nested game. All twenty-nine
 * fields are nullable and default to null when a key is missing. Twenty-seven of them have plain
 * getters, while fixedPageId and rankingPeriod are read here only by equals, hashCode and
 * toString. Equality and hashing span every field, including the nested game.
 */
package app.core

import com.google.gson.annotations.SerializedName

class ResourceModuleItemDto {

    @SerializedName("itemId")
    private var itemId: Long? = null

    @SerializedName("itemType")
    private var itemType: String? = null

    @SerializedName("jumpType")
    private var jumpType: String? = null

    @SerializedName("jumpTarget")
    private var jumpTarget: String? = null

    @SerializedName("gameId")
    private var gameId: Long? = null

    @SerializedName("topicId")
    private var topicId: Long? = null

    /**
     * Has no getter; within this class it only affects equality, hashing and the toString output.
     */
    @SerializedName("fixedPageId")
    private var fixedPageId: String? = null

    /**
     * The JSON key is fixedPageClientKey while the field and its getter use fixedPageKey; parsing
     * follows the annotation, so renaming the field alone does not change what is read.
     */
    @SerializedName("fixedPageClientKey")
    private var fixedPageKey: String? = null

    @SerializedName("topicTitle")
    private var topicTitle: String? = null

    @SerializedName("topicSubtitle")
    private var topicSubtitle: String? = null

    @SerializedName("categoryId")
    private var categoryId: Long? = null

    @SerializedName("targetCategoryKey")
    private var targetCategoryKey: String? = null

    @SerializedName("targetFilter")
    private var targetFilter: String? = null

    @SerializedName("displayTitle")
    private var displayTitle: String? = null

    @SerializedName("displaySubtitle")
    private var displaySubtitle: String? = null

    @SerializedName("displayControl")
    private var displayControl: String? = null

    @SerializedName("displayImage")
    private var displayImage: String? = null

    @SerializedName("coverImage")
    private var coverImage: String? = null

    @SerializedName("backgroundImage")
    private var backgroundImage: String? = null

    @SerializedName("foregroundImage")
    private var foregroundImage: String? = null

    @SerializedName("foregroundImageText")
    private var foregroundImageText: String? = null

    @SerializedName("entryName")
    private var entryName: String? = null

    @SerializedName("entryIcon")
    private var entryIcon: String? = null

    @SerializedName("icon")
    private var icon: String? = null

    @SerializedName("badgeText")
    private var badgeText: String? = null

    /**
     * Like fixedPageId, this has no getter and only takes part in equals, hashCode and toString.
     */
    @SerializedName("rankingPeriod")
    private var rankingPeriod: String? = null

    /**
     * Boxed so a missing rank stays null and can be told apart from an explicit 0.
     */
    @SerializedName("rankNo")
    private var rankNo: Int? = null

    @SerializedName("sort")
    private var sort: Int? = null

    /**
     * Nested object parsed by Gson from the game key; the comparisons, hash and text below use
     * ResourceGameDto's own equals, hashCode and toString, so its contents decide whether two
     * items match.
     */
    @SerializedName("game")
    private var game: ResourceGameDto? = null

    /**
     * Plain getter for topicTitle despite the Value suffix that no other getter here uses.
     */
    fun getTopicTitleValue(): String? {
        return topicTitle
    }

    fun getBackgroundImage(): String? {
        return backgroundImage
    }

    fun getBadgeText(): String? {
        return badgeText
    }

    fun getCategoryId(): Long? {
        return categoryId
    }

    fun getCoverImage(): String? {
        return coverImage
    }

    fun getDisplayControl(): String? {
        return displayControl
    }

    /**
     * Compares all twenty-nine fields in declaration order, the same set hashCode folds in; a new
     * field must be added to equals, hashCode and toString together or equal items could hash
     * differently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceModuleItemDto) return false
        if (itemId != other.itemId) return false
        if (itemType != other.itemType) return false
        if (jumpType != other.jumpType) return false
        if (jumpTarget != other.jumpTarget) return false
        if (gameId != other.gameId) return false
        if (topicId != other.topicId) return false
        if (fixedPageId != other.fixedPageId) return false
        if (fixedPageKey != other.fixedPageKey) return false
        if (topicTitle != other.topicTitle) return false
        if (topicSubtitle != other.topicSubtitle) return false
        if (categoryId != other.categoryId) return false
        if (targetCategoryKey != other.targetCategoryKey) return false
        if (targetFilter != other.targetFilter) return false
        if (displayTitle != other.displayTitle) return false
        if (displaySubtitle != other.displaySubtitle) return false
        if (displayControl != other.displayControl) return false
        if (displayImage != other.displayImage) return false
        if (coverImage != other.coverImage) return false
        if (backgroundImage != other.backgroundImage) return false
        if (foregroundImage != other.foregroundImage) return false
        if (foregroundImageText != other.foregroundImageText) return false
        if (entryName != other.entryName) return false
        if (entryIcon != other.entryIcon) return false
        if (icon != other.icon) return false
        if (badgeText != other.badgeText) return false
        if (rankingPeriod != other.rankingPeriod) return false
        if (rankNo != other.rankNo) return false
        if (sort != other.sort) return false
        // The == here is null-safe: two items that both lack a game compare equal on this field.
        if (game != other.game) return false
        return true
    }

    fun getDisplayImage(): String? {
        return displayImage
    }

    fun getDisplaySubtitle(): String? {
        return displaySubtitle
    }

    fun getDisplayTitle(): String? {
        return displayTitle
    }

    override fun hashCode(): Int {
        // Each step computes 31*result plus the field's hash, with null counting as 0, and int
        // overflow wraps silently. Example: if only game is set, every earlier step stays 0 and
        // the final step adds game's hash without a further multiply, so the result equals
        // game.hashCode().
        var result = 0
        result = 31 * result + (itemId?.hashCode() ?: 0)
        result = 31 * result + (itemType?.hashCode() ?: 0)
        result = 31 * result + (jumpType?.hashCode() ?: 0)
        result = 31 * result + (jumpTarget?.hashCode() ?: 0)
        result = 31 * result + (gameId?.hashCode() ?: 0)
        result = 31 * result + (topicId?.hashCode() ?: 0)
        result = 31 * result + (fixedPageId?.hashCode() ?: 0)
        result = 31 * result + (fixedPageKey?.hashCode() ?: 0)
        result = 31 * result + (topicTitle?.hashCode() ?: 0)
        result = 31 * result + (topicSubtitle?.hashCode() ?: 0)
        result = 31 * result + (categoryId?.hashCode() ?: 0)
        result = 31 * result + (targetCategoryKey?.hashCode() ?: 0)
        result = 31 * result + (targetFilter?.hashCode() ?: 0)
        result = 31 * result + (displayTitle?.hashCode() ?: 0)
        result = 31 * result + (displaySubtitle?.hashCode() ?: 0)
        result = 31 * result + (displayControl?.hashCode() ?: 0)
        result = 31 * result + (displayImage?.hashCode() ?: 0)
        result = 31 * result + (coverImage?.hashCode() ?: 0)
        result = 31 * result + (backgroundImage?.hashCode() ?: 0)
        result = 31 * result + (foregroundImage?.hashCode() ?: 0)
        result = 31 * result + (foregroundImageText?.hashCode() ?: 0)
        result = 31 * result + (entryName?.hashCode() ?: 0)
        result = 31 * result + (entryIcon?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (badgeText?.hashCode() ?: 0)
        result = 31 * result + (rankingPeriod?.hashCode() ?: 0)
        result = 31 * result + (rankNo?.hashCode() ?: 0)
        result = 31 * result + (sort?.hashCode() ?: 0)
        result = 31 * result + (game?.hashCode() ?: 0)
        return result
    }

    fun getEntryIcon(): String? {
        return entryIcon
    }

    fun getEntryName(): String? {
        return entryName
    }

    fun getFixedPageKey(): String? {
        return fixedPageKey
    }

    fun getForegroundImage(): String? {
        return foregroundImage
    }

    fun getForegroundImageText(): String? {
        return foregroundImageText
    }

    fun getGame(): ResourceGameDto? {
        return game
    }

    fun getGameId(): Long? {
        return gameId
    }

    fun getIcon(): String? {
        return icon
    }

    fun getItemId(): Long? {
        return itemId
    }

    fun getItemType(): String? {
        return itemType
    }

    fun getJumpTarget(): String? {
        return jumpTarget
    }

    fun getJumpType(): String? {
        return jumpType
    }

    /**
     * Prints every field, including fixedPageId and rankingPeriod that have no getters, and embeds
     * the nested game's own toString, so strings appear in full.
     */
    override fun toString(): String {
        return "ResourceModuleItemDto(itemId=$itemId, itemType=$itemType, jumpType=$jumpType, jumpTarget=$jumpTarget, gameId=$gameId, topicId=$topicId, fixedPageId=$fixedPageId, fixedPageKey=$fixedPageKey, topicTitle=$topicTitle, topicSubtitle=$topicSubtitle, categoryId=$categoryId, targetCategoryKey=$targetCategoryKey, targetFilter=$targetFilter, displayTitle=$displayTitle, displaySubtitle=$displaySubtitle, displayControl=$displayControl, displayImage=$displayImage, coverImage=$coverImage, backgroundImage=$backgroundImage, foregroundImage=$foregroundImage, foregroundImageText=$foregroundImageText, entryName=$entryName, entryIcon=$entryIcon, icon=$icon, badgeText=$badgeText, rankingPeriod=$rankingPeriod, rankNo=$rankNo, sort=$sort, game=$game)"
    }

    /**
     * Null when the JSON lacks rankNo; it is not defaulted to 0.
     */
    fun getRankNo(): Int? {
        return rankNo
    }

    /**
     * Null when the JSON lacks sort, so any ordering by this value must place nulls explicitly.
     */
    fun getSort(): Int? {
        return sort
    }

    fun getTargetCategoryKey(): String? {
        return targetCategoryKey
    }

    fun getTargetFilter(): String? {
        return targetFilter
    }

    /**
     * Returns topicId as parsed, which is null when the key is absent.
     */
    fun getTopicId(): Long? {
        return topicId
    }

    fun getTopicSubtitle(): String? {
        return topicSubtitle
    }
}
