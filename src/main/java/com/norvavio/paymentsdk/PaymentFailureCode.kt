/*
 * Lists the negative failure codes sent to PaymentCallback.onFailure, each with an English reason.
 * They fall into ranges: -1 to -3 for session setup, -401 for bootstrap, -11xx for PayRequest
 * validation, -12xx for order creation, -13xx for the payment result, -14xx for invocation errors,
 * and -15xx for channel availability. fromCode maps a raw code back to its entry. The companion
 * also holds the intermodal package name and the extra JSON that goes with
 * INTERMODAL_SERVICE_NOT_INSTALLED.
 */
package com.norvavio.paymentsdk

/**
 * 支付流程中的**全局失败码**（与 [PaymentCallback.onFailure] 的 `code` 一致）。
 *
 * 均为**负数**，方便与第三方 SDK 内部码区分。
 */
enum class PaymentFailureCode(val code: Int, val reason: String) {
    /** Activity 为 null。 */
    SESSION_ACTIVITY_NULL(-1, "Activity is null: call PaymentSdk.init before pay"),

    /** 未设置回调，无法向业务回传。 */
    SESSION_CALLBACK_NOT_SET(-2, "PaymentCallback not set: call PaymentSdk.init with callback"),

    /** 渠道尚未初始化。 */
    SESSION_CHANNEL_NOT_INITIALIZED(-3, "Channel not initialized: call PaymentSdk.bootstrap first"),

    /** 供应商尚未完成 bootstrap。 */
    BOOTSTRAP_REQUIRED(-401, "Vendor not bootstrapped: call PaymentSdk.bootstrap from Application.onCreate"),

    // ---- PayRequest 校验 ----

    PAY_REQUEST_PRICE_REQUIRED(-1100, "PayRequest.price is required"),
    PAY_REQUEST_CALLBACK_URL_REQUIRED(-1101, "PayRequest.callbackUrl is required"),
    /**
     * The code here shows no process check; only the code and its message are defined.
     */
    PAY_NOT_MAIN_PROCESS(-1102, "Pay must run on main process"),

    /** [PayRequest.orderNo] 须非空。 */
    PAY_REQUEST_ORDER_NO_REQUIRED(-1103, "PayRequest.orderNo is required"),

    /** [PayRequest.productName] 须非空。 */
    PAY_REQUEST_PRODUCT_NAME_REQUIRED(-1104, "PayRequest.productName is required"),

    /**
     * The numbering jumps from -1104 to -1106, so code values must not be assumed to be
     * contiguous.
     */
    PAY_REQUEST_PRODUCT_ID_REQUIRED(-1106, "PayRequest.productId is required"),
    /** [PayRequest.price] 非法或非正数，或超过两位小数。 */
    PAY_REQUEST_PRICE_INVALID(
        -1107,
        "PayRequest.price must be a valid positive amount in yuan (at most 2 decimal places)",
    ),

    // ---- 创建订单与支付结果 ----

    /** 创建订单请求失败。 */
    CREATE_ORDER_REQUEST_FAILED(-1200, "Create order request failure"),

    /** 创建订单返回失败。 */
    CREATE_ORDER_FAILED(-1201, "Create order failed"),

    /** 支付失败或超时。 */
    PAYMENT_FAILED_OR_TIMEOUT(-1300, "Payment failed or timed out"),

    /** 支付失败。 */
    PAYMENT_FAILED(-1301, "Payment failed"),

    /** 调用支付时抛异常。 */
    PAY_INVOKE_EXCEPTION(-1400, "Pay invocation threw an exception"),

    /** 当前支付渠道未实现。 */
    CHANNEL_NOT_IMPLEMENTED(-1500, "Payment channel not implemented"),

    /**
     * 本机无 [LESHI_INTERMODAL_PACKAGE] 或被禁用。
     * [PaymentCallback.onFailure] 的 extra 带 `package` 字段。
     */
    INTERMODAL_SERVICE_NOT_INSTALLED(-1501, "LeEco intermodal service is not installed or disabled"),
    /**
     * This semicolon ends the entry list; it is required before the companion object.
     */
    ;

    companion object {
        /**
         * fromCode returns null for any code without an entry, such as a vendor's own positive
         * code. The lookup map is built once from entries, so every code must stay unique, because
         * associateBy keeps only the last entry for a duplicate code.
         */
        @JvmStatic
        fun fromCode(code: Int): PaymentFailureCode? = byCode[code]
        /**
         * The extra JSON below is built from the package constant, giving
         * {"package":"com.letv.tvos.intermodal"}.
         */
        private val byCode: Map<Int, PaymentFailureCode> = entries.associateBy { it.code }

        /** 乐视 intermodal 服务的包名。 */
        const val LESHI_INTERMODAL_PACKAGE: String = "com.letv.tvos.intermodal"

        /** 对应 [INTERMODAL_SERVICE_NOT_INSTALLED] 的 `onFailure` extra JSON。 */
        @JvmStatic
        fun leshiIntermodalNotInstalledExtraJson(): String =
            "{\"package\":\"$LESHI_INTERMODAL_PACKAGE\"}"
    }
}
