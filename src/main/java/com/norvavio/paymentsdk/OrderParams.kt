/*
 * Turns the raw JSON returned by order creation into typed fields, with fromVendorJson as the only
 * parsing path. The original text is always kept in extra when it is non-blank, even if it is not
 * valid JSON. Any field that cannot be read falls back to an empty qrCodeUrl or a null value, so
 * callers never see a parse exception.
 */
package com.norvavio.paymentsdk

import org.json.JSONObject

/**
 * 创建订单接口返回值经解析后的结构体。
 */
data class OrderParams(
    /** 支付链接（qrCodeUrl）；无法从 vendorJson 解析时为空串。 */
    val qrCodeUrl: String,
    val orderNo: String? = null,
    val cpOrderNo: String? = null,
    /** 供应商返回值的原文（JSON）。 */
    val extra: String? = null,
) {
    /**
     * A blank qrCodeUrl is written as "null", the same as the nullable fields, so all unset values
     * look alike in logs.
     */
    fun toLogString(): String = buildString {
        append("orderNo=").append(orderNo ?: "null")
        append(", qrCodeUrl=").append(qrCodeUrl.takeIf { it.isNotBlank() } ?: "null")
        append(", cpOrderNo=").append(cpOrderNo ?: "null")
        append(", extra=").append(extra ?: "null")
    }

    companion object {
        /**
         * Keys are tried in this order and the first usable one wins. For example, a payload with
         * both qrcodeUrl and qrcode takes qrcodeUrl.
         */
        private val QR_CODE_KEYS = arrayOf("qrCodeUrl", "qrcodeUrl", "qr_code_url", "qrcode")

        @JvmStatic
        fun fromVendorJson(vendorJson: String?): OrderParams {
            val extra = vendorJson?.trim()?.takeIf { it.isNotEmpty() }
            if (extra == null) return OrderParams(qrCodeUrl = "")
            return try {
                val o = JSONObject(extra)
                // The isNull check stops a JSON null from being read as the text "null".
                val qr = QR_CODE_KEYS.firstNotNullOfOrNull { key ->
                    o.optString(key, "").trim().takeIf { it.isNotEmpty() && !o.isNull(key) }
                }.orEmpty()
                // orderNum is used only when orderNo is absent, blank or null. For example,
                // {"qrcode":"u","orderNum":"7"} gives qrCodeUrl "u" and orderNo "7".
                val orderNo = o.optString("orderNo", "").trim().takeIf { it.isNotBlank() && !o.isNull("orderNo") }
                    ?: o.optString("orderNum", "").trim().takeIf { it.isNotBlank() && !o.isNull("orderNum") }
                val cpOrderNo = o.optString("cpOrderNo", "").trim().takeIf { it.isNotBlank() && !o.isNull("cpOrderNo") }
                OrderParams(
                    qrCodeUrl = qr,
                    orderNo = orderNo,
                    cpOrderNo = cpOrderNo,
                    extra = extra,
                )
            } catch (_: Exception) {
                // Invalid JSON still keeps the raw text in extra for diagnosis.
                OrderParams(qrCodeUrl = "", extra = extra)
            }
        }
    }
}
