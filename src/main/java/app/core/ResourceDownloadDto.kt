/*
 * Holds one game resource download description read from JSON by Gson: identifiers, package name,
 * location, size and packageMd5 value, a manifest link, a launch target and an update flag. All
 * twelve fields are nullable and stay null when their key is absent, so readers must handle null.
 * equals and hashCode cover the same twelve fields in the same order, so equal objects hash
 * equally. Within this class only forceUpdate and versionCode have getters.
 */
package app.core

import com.google.gson.annotations.SerializedName

class ResourceDownloadDto {

    @SerializedName("gameId")
    private var gameId: Long? = null

    @SerializedName("pluginId")
    private var pluginId: String? = null

    @SerializedName("gameName")
    private var gameName: String? = null

    /**
     * Stored as text, so equals compares it as a string: "10" and "010" are different values.
     */
    @SerializedName("versionCode")
    private var versionCode: String? = null

    @SerializedName("packageName")
    private var packageName: String? = null

    @SerializedName("downloadUrl")
    private var downloadUrl: String? = null

    @SerializedName("downloadType")
    private var downloadType: String? = null

    @SerializedName("packageSize")
    private var packageSize: Long? = null

    @SerializedName("packageMd5")
    private var packageMd5: String? = null

    @SerializedName("resourceManifestUrl")
    private var resourceManifestUrl: String? = null

    @SerializedName("launchTarget")
    private var launchTarget: String? = null

    /**
     * Boxed Boolean: null means the key was absent or null in the JSON, which is distinct from
     * false.
     */
    @SerializedName("forceUpdate")
    private var forceUpdate: Boolean? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceDownloadDto) return false
        if (gameId != other.gameId) return false
        if (pluginId != other.pluginId) return false
        if (gameName != other.gameName) return false
        if (versionCode != other.versionCode) return false
        if (packageName != other.packageName) return false
        if (downloadUrl != other.downloadUrl) return false
        if (downloadType != other.downloadType) return false
        if (packageSize != other.packageSize) return false
        if (packageMd5 != other.packageMd5) return false
        if (resourceManifestUrl != other.resourceManifestUrl) return false
        if (launchTarget != other.launchTarget) return false
        if (forceUpdate != other.forceUpdate) return false
        return true
    }

    override fun hashCode(): Int {
        // Starts from 0 rather than the first field's hash, so an instance with every field null
        // hashes to 0; the repeated 31 multipliers overflow int and wrap silently.
        var result = 0
        result = 31 * result + (gameId?.hashCode() ?: 0)
        result = 31 * result + (pluginId?.hashCode() ?: 0)
        result = 31 * result + (gameName?.hashCode() ?: 0)
        result = 31 * result + (versionCode?.hashCode() ?: 0)
        result = 31 * result + (packageName?.hashCode() ?: 0)
        result = 31 * result + (downloadUrl?.hashCode() ?: 0)
        result = 31 * result + (downloadType?.hashCode() ?: 0)
        result = 31 * result + (packageSize?.hashCode() ?: 0)
        result = 31 * result + (packageMd5?.hashCode() ?: 0)
        result = 31 * result + (resourceManifestUrl?.hashCode() ?: 0)
        result = 31 * result + (launchTarget?.hashCode() ?: 0)
        result = 31 * result + (forceUpdate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ResourceDownloadDto(gameId=$gameId, pluginId=$pluginId, gameName=$gameName, versionCode=$versionCode, packageName=$packageName, downloadUrl=$downloadUrl, downloadType=$downloadType, packageSize=$packageSize, packageMd5=$packageMd5, resourceManifestUrl=$resourceManifestUrl, launchTarget=$launchTarget, forceUpdate=$forceUpdate)"
    }

    /**
     * Returns the boxed value unchanged; each caller decides how null is treated.
     */
    fun getForceUpdate(): Boolean? {
        return forceUpdate
    }

    fun getVersionCode(): String? {
        return versionCode
    }
}
