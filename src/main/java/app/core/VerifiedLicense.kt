package app.core

/**
 * A package licence that passed the WPG1 header check: the wrapped AES data key (base64,
 * RSA-OAEP with the device key) and the plain size and SHA-256 the decrypted zip must have.
 */
data class VerifiedLicense(
    val wrappedKey: String,
    val expectPlainSize: Long,
    val expectPlainSha256: String,
)
