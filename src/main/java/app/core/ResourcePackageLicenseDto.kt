/*
 * A Gson-mapped record describing a game's resource package: version and format, encryption and
 * key-wrap algorithm names, chunk, cipher and plain sizes with their SHA-256 fields, the wrapped
 * data key and a license expiry. Every field is nullable with a null default, so a missing JSON
 * key leaves null.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class ResourcePackageLicenseDto(
    @SerializedName("gameId") val gameId: Long? = null,
    @SerializedName("packageVersionId") val packageVersionId: String? = null,
    @SerializedName("versionCode") val versionCode: String? = null,
    @SerializedName("packageFormat") val packageFormat: String? = null,
    @SerializedName("encryptionAlgorithm") val encryptionAlgorithm: String? = null,
    @SerializedName("chunkSize") val chunkSize: Int? = null,
    @SerializedName("cipherSize") val cipherSize: Long? = null,
    @SerializedName("cipherSha256") val cipherSha256: String? = null,
    @SerializedName("plainSize") val plainSize: Long? = null,
    @SerializedName("plainSha256") val plainSha256: String? = null,
    @SerializedName("keyWrapAlgorithm") val keyWrapAlgorithm: String? = null,
    @SerializedName("wrappedDataKey") val wrappedDataKey: String? = null,
    @SerializedName("licenseExpiresAt") val licenseExpiresAt: Long? = null,
)
