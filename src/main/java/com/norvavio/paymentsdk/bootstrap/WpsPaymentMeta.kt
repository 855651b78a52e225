/*
 * Holds manifest meta-data key names that a host app can declare. Each key shares one package
 * prefix and names an app id, key, secret or encryption key for one channel.
 */
package com.norvavio.paymentsdk.bootstrap

/** 通用 meta-data 键名（alitv / leshi / shafa） */
object WpsPaymentMeta {
    const val ALI_APP_KEY = "com.norvavio.paymentsdk.ALI_APP_KEY"
    const val ALI_APP_SECRET = "com.norvavio.paymentsdk.ALI_APP_SECRET"
    const val LESHI_APP_ID = "com.norvavio.paymentsdk.LESHI_APP_ID"
    const val LESHI_APP_KEY = "com.norvavio.paymentsdk.LESHI_APP_KEY"
    const val LESHI_ENCRYPTION_KEY = "com.norvavio.paymentsdk.LESHI_ENCRYPTION_KEY"
    const val SHAFA_APP_KEY = "com.norvavio.paymentsdk.SHAFA_APP_KEY"
    const val SHAFA_APP_SECRET = "com.norvavio.paymentsdk.SHAFA_APP_SECRET"
}
