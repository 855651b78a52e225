package app.core

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a response may omit any of them and callers must handle null for
 * each. The SerializedName keys equal the property names, so renaming a property alone leaves its key
 * unchanged.
 */
data class ResourceGameDownloadDto(
    @field:SerializedName("gameId")
    val gameId: Long?,
    @field:SerializedName("pluginId")
    val pluginId: String?,
    @field:SerializedName("gameName")
    val gameName: String?,
    @field:SerializedName("versionCode")
    val versionCode: String?,
    @field:SerializedName("packageName")
    val packageName: String?,
    @field:SerializedName("downloadUrl")
    val downloadUrl: String?,
    @field:SerializedName("downloadType")
    val downloadType: String?,
    @field:SerializedName("packageSize")
    val packageSize: Long?,
    @field:SerializedName("packageMd5")
    val packageMd5: String?,
    @field:SerializedName("forceUpdate")
    val forceUpdate: Boolean?,
    @field:SerializedName("downloadUrlType")
    val downloadUrlType: String?,
    @field:SerializedName("expiresAt")
    val expiresAt: Long?,
    @field:SerializedName("expiresIn")
    val expiresIn: Int?,
    @field:SerializedName("packageVersionId")
    val packageVersionId: String?,
    @field:SerializedName("packageFormat")
    val packageFormat: String?,
    @field:SerializedName("encryptionAlgorithm")
    val encryptionAlgorithm: String?,
    @field:SerializedName("chunkSize")
    val chunkSize: Int?,
    @field:SerializedName("cipherSize")
    val cipherSize: Long?,
    @field:SerializedName("cipherSha256")
    val cipherSha256: String?,
    @field:SerializedName("plainSize")
    val plainSize: Long?,
    @field:SerializedName("plainSha256")
    val plainSha256: String?
)
