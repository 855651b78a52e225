/*
 * Chooses the default payment callbackURL by build type: debuggable true picks the *_DEBUG
 * constant and false the *_RELEASE one. There is one pair of constants per channel, and pay uses
 * shafa() when a request has no callbackUrl.
 */
package com.norvavio.paymentsdk.channel

/**
 * 各 path 的 Debug / Release 默认 `callbackURL`。
 */
object ThirdPayCallbackDefaults {
    const val SHAFA_DEBUG = "https://pay-callback.example/admin-api-test/third-pay/shafa/pay"
    const val SHAFA_RELEASE = "https://pay-callback.example/api/third-pay/shafa/pay"

    const val ALI_DEBUG = "https://pay-callback.example/admin-api-test/third-pay/alitv/pay"
    const val ALI_RELEASE = "https://pay-callback.example/api/third-pay/alitv/pay"

    fun shafa(debuggable: Boolean): String = if (debuggable) SHAFA_DEBUG else SHAFA_RELEASE

    fun alitv(debuggable: Boolean): String = if (debuggable) ALI_DEBUG else ALI_RELEASE
}
