/*
 * Describes the game detail payload that Gson fills from JSON, with media items, activity items, a
 * download block and a member promotion mapped into their own DTO types. Every property is
 * nullable, so a key missing from the JSON leaves that property null and callers must handle that
 * case.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class ResourceGameDetailDto(
    @field:SerializedName("gameId")
    val gameId: Long?,
    @field:SerializedName("gameName")
    val gameName: String?,
    @field:SerializedName("gameSubtitle")
    private val gameSubtitle: String?,
    @field:SerializedName("gameSummary")
    val gameSummary: String?,
    @field:SerializedName("gameIcon")
    val gameIcon: String?,
    @field:SerializedName("gameCoverImage")
    private val gameCoverImage: String?,
    @field:SerializedName("gamePrimaryCategory")
    private val gamePrimaryCategory: String?,
    @field:SerializedName("gameSecondaryCategory")
    private val gameSecondaryCategory: String?,
    @field:SerializedName("gameTag")
    val gameTag: String?,
    @field:SerializedName("gameControlMode")
    val gameControlMode: String?,
    @field:SerializedName("gameSupportPlayers")
    private val gameSupportPlayers: String?,
    @field:SerializedName("sellingPoints")
    val sellingPoints: String?,
    @field:SerializedName("isNew")
    private val isNew: Boolean?,
    @field:SerializedName("isRecommended")
    private val isRecommended: Boolean?,
    @field:SerializedName("sortWeight")
    private val sortWeight: Int?,
    @field:SerializedName("gameAlias")
    private val gameAlias: String?,
    @field:SerializedName("gameDescription")
    val gameDescription: String?,
    @field:SerializedName("detailBackgroundImage")
    private val detailBackgroundImage: String?,
    @field:SerializedName("gameScreenshot")
    val gameScreenshot: String?,
    @field:SerializedName("gameVideo")
    private val gameVideo: String?,
    @field:SerializedName("videoUrl")
    private val videoUrl: String?,
    @field:SerializedName("mediaList")
    val mediaList: List<ResourceMediaItemDto>?,
    @field:SerializedName("activityList")
    val activityList: List<ResourceActivityItemDto>?,
    @field:SerializedName("needController")
    private val needController: Boolean?,
    @field:SerializedName("requiredControllerTypes")
    val requiredControllerTypes: String?,
    @field:SerializedName("controllerConnectTip")
    private val controllerConnectTip: String?,
    @field:SerializedName("download")
    val download: ResourceDownloadDto?,
    @field:SerializedName("mainButtonAction")
    private val mainButtonAction: String?,
    @field:SerializedName("detailVersion")
    val detailVersion: Long?,
    @field:SerializedName("memberPromotion")
    private val memberPromotion: ResourceMemberPromotionDto?,
)
