package com.norvavio.paymentsdk

/**
 * 支付 SDK 宿主侧接入凭证。
 *
 * @property appKey 商户支付 App Key。
 * @property appSecret 商户支付 App Secret。
 * @property vendorAppId 通道 AppId。
 * @property vendorEncryptionKey 通道加密密钥。
 * @property debuggable 是否为调试模式。
 * @property extraJson 预留扩展 JSON，默认 null。
 */
data class SdkBootstrapConfig(
    val appKey: String? = null,
    val appSecret: String? = null,
    val vendorAppId: String? = null,
    val vendorEncryptionKey: String? = null,
    val debuggable: Boolean = false,
    val extraJson: String? = null,
)
