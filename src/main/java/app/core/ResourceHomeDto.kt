package app.core

import app.core.pd2

/**
 * Every section is nullable, so a missing key gives null rather than an empty list.
 */
data class ResourceHomeDto(
    @pd2("tabs") val tabs: List<ResourceTab>?,
    @pd2("modules") val modules: List<ResourceModule>?,
    @pd2("exitAppPopup") val exitAppPopup: ResourceHomePopup?,
    @pd2("upgradePopup") val upgradePopup: ResourceUpgradePopupDto?,
    @pd2("memberPromotion") val memberPromotion: ResourceMemberPromotionDto?,
)
