/*
 * Only productId is required by the type; every other field may be null.
 */
package com.norvavio.paymentsdk

data class PayRequest(
    val productId: String,
    val orderNo: String? = null,
    val price: String? = null,
    val productName: String? = null,
    val buyer: String? = null,
    /** 支付回调地址。 */
    val callbackUrl: String? = null,
    val extraJson: String? = null,
)
