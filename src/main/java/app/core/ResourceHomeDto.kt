/*
 * Gson-mapped home payload with tabs, modules and three popup or promotion blocks; each is null
 * when its key is absent.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class ResourceHomeDto(
    @SerializedName("tabs") val tabs: List<ResourceTabDto>?,
    @SerializedName("modules") val modules: List<ResourceModuleDto>?,
    @SerializedName("exitAppPopup") val exitAppPopup: ResourceHomePopup?,
    @SerializedName("upgradePopup") val upgradePopup: ResourceUpgradePopupDto?,
    @SerializedName("memberPromotion") val memberPromotion: ResourceMemberPromotionDto?,
)
