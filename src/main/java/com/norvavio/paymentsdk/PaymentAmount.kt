/*
 * Validates yuan amounts with BigDecimal rather than floating point, and returns them as plain
 * strings without trailing zeros. The stricter functions call parseYuanString first, then reject
 * zero, and yuanToFenString also rejects sub-fen precision. Any invalid input gives null rather
 * than an exception.
 */
package com.norvavio.paymentsdk

import java.math.BigDecimal

/**
 * [PayRequest.price] 等「元」字段与「分」的统一解析。
 */
object PaymentAmount {

    /**
     * 宽松解析，接受 0 及以上。需要正数时请用 [parsePositiveYuanString] 或 [yuanToFenString]。
     */
    @JvmStatic
    fun parseYuanString(yuan: String): String? {
        val t = yuan.trim()
        if (t.isEmpty()) return null
        return try {
            // Exponent forms such as "1e2" are accepted, and that example yields "100".
            val b = BigDecimal(t)
            if (b.signum() < 0) {
                null
            } else {
                // stripTrailingZeros would turn "100" into 1E+2, so toPlainString is needed to
                // print "100". Zero is mapped to BigDecimal.ZERO so that inputs like "0.00" always
                // print as "0".
                b.stripTrailingZeros().let { if (it.signum() == 0) BigDecimal.ZERO else it }.toPlainString()
            }
        } catch (_: NumberFormatException) {
            null
        }
    }

    /**
     * 必填场景：[yuan] 解析为**严格正数** → 返回不带多余尾零的字符串，否则 null。
     * 拒绝 0、负数、非法字符串。
     */
    @JvmStatic
    fun parsePositiveYuanString(yuan: String): String? {
        val s = parseYuanString(yuan) ?: return null
        return try {
            // s has already been checked, so this parse does not fail in practice. What remains is
            // the zero rejection.
            if (BigDecimal(s).signum() <= 0) null else s
        } catch (_: NumberFormatException) {
            null
        }
    }

    @JvmStatic
    fun parseYuanDouble(yuan: String): Double? {
        val s = parseYuanString(yuan) ?: return null
        return try {
            val bd = BigDecimal(s)
            if (bd.signum() <= 0) null else bd.toDouble()
        } catch (_: NumberFormatException) {
            null
        }
    }

    /**
     * 将「元」字符串准确转为**单位为分**的字符串。
     *
     * 仅接受 **至多两位小数** 的金额：超过两位有效小数（例如 0.005 元）时返回 null，
     * 避免用浮点做百分比换算导致误判。
     *
     * **拒绝 0**，与 [parseYuanString] 不同。
     */
    @JvmStatic
    fun yuanToFenString(yuan: String): String? {
        val s = parseYuanString(yuan) ?: return null
        return try {
            val bd = BigDecimal(s)
            if (bd.signum() <= 0) return null
            // For example, "1.23" becomes 123 with scale 0 and is accepted. "0.005" becomes 0.5
            // with scale 1 and gives null. "1.5" gives 150, printed as "150".
            val fen = bd.movePointRight(2)
            if (fen.scale() > 0) {
                null
            } else {
                fen.stripTrailingZeros().let { if (it.signum() == 0) BigDecimal.ZERO else it }.toPlainString()
            }
        } catch (_: NumberFormatException) {
            null
        }
    }
}
