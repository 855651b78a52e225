package com.norvavio.paymentsdk

/**
 * 支付 SDK 版本信息。
 */
object PaymentSdkVersion {

    /** 版本名 */
    const val VERSION = "0.4.17"

    /** 整数版本号 */
    const val VERSION_CODE = 417

    /**
     * Returns VERSION only; VERSION_CODE is read directly as a constant.
     */
    @JvmStatic
    fun get(): String = VERSION
}
