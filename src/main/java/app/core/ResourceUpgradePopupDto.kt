package app.core

import app.core.pd2

/**
 * Every field is nullable, so consumers must handle any key being absent.
 */
data class ResourceUpgradePopupDto(
    @field:pd2("id") val id: String?,
    @field:pd2("imageUrl") val imageUrl: String?,
    @field:pd2("jumpUrl") val jumpUrl: String?,
    @field:pd2("dailyDisplayLimit") val dailyDisplayLimit: Int?,
    @field:pd2("targetAppCode") val targetAppCode: Int?,
    @field:pd2("requiredAppCode") val requiredAppCode: Int?,
    @field:pd2("updateMode") val updateMode: String?,
)
