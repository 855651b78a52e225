package app.core

import com.google.gson.annotations.SerializedName as pd2

/**
 * Every field is nullable, so a response may omit any of them and callers must handle null for
 * each. The pd2 keys equal the property names, so renaming a property alone leaves its key
 * unchanged.
 */
data class ResourceGameDownloadDto(
    @field:pd2("gameId")
    val gameId: Long?,
    @field:pd2("pluginId")
    val pluginId: String?,
    @field:pd2("gameName")
    val gameName: String?,
    @field:pd2("versionCode")
    val versionCode: String?,
    @field:pd2("packageName")
    val packageName: String?,
    @field:pd2("downloadUrl")
    val downloadUrl: String?,
    @field:pd2("downloadType")
    val downloadType: String?,
    @field:pd2("packageSize")
    val packageSize: Long?,
    @field:pd2("packageMd5")
    val packageMd5: String?,
    @field:pd2("forceUpdate")
    val forceUpdate: Boolean?,
    @field:pd2("downloadUrlType")
    val downloadUrlType: String?,
    @field:pd2("expiresAt")
    val expiresAt: Long?,
    @field:pd2("expiresIn")
    val expiresIn: Int?,
    @field:pd2("packageVersionId")
    val packageVersionId: String?,
    @field:pd2("packageFormat")
    val packageFormat: String?,
    @field:pd2("encryptionAlgorithm")
    val encryptionAlgorithm: String?,
    @field:pd2("chunkSize")
    val chunkSize: Int?,
    @field:pd2("cipherSize")
    val cipherSize: Long?,
    @field:pd2("cipherSha256")
    val cipherSha256: String?,
    @field:pd2("plainSize")
    val plainSize: Long?,
    @field:pd2("plainSha256")
    val plainSha256: String?
)
