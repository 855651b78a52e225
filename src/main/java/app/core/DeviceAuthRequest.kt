/*
 * Holds an authentication request body that Gson writes under the listed JSON names. appId,
 * timestamp, nonce and signature are required, and the five registration and device-key fields
 * default to null. It gives value semantics by hand: equals and hashCode cover all nine fields in
 * the same order, so equal requests always hash alike, and toString prints every field.
 */
package app.core

import com.google.gson.annotations.SerializedName

class DeviceAuthRequest(
    @SerializedName("appId") private val appId: String,
    @SerializedName("timestamp") private val timestamp: Long,
    @SerializedName("nonce") private val nonce: String,
    @SerializedName("signature") private val signature: String,
    @SerializedName("registTime") private val registTime: Long? = null,
    @SerializedName("deviceId") private val deviceId: String? = null,
    @SerializedName("deviceKeyAlgorithm") private val deviceKeyAlgorithm: String? = null,
    @SerializedName("deviceKeyId") private val deviceKeyId: String? = null,
    @SerializedName("devicePublicKey") private val devicePublicKey: String? = null,
) {
    override fun equals(other: Any?): Boolean {
        // A null argument or one of another type returns false here, before the identity check.
        val that = other as? DeviceAuthRequest ?: return false
        if (this === that) return true
        if (this.appId != that.appId) return false
        if (this.timestamp != that.timestamp) return false
        if (this.nonce != that.nonce) return false
        if (this.signature != that.signature) return false
        if (this.registTime != that.registTime) return false
        if (this.deviceId != that.deviceId) return false
        if (this.deviceKeyAlgorithm != that.deviceKeyAlgorithm) return false
        if (this.deviceKeyId != that.deviceKeyId) return false
        if (this.devicePublicKey != that.devicePublicKey) return false
        return true
    }

    /**
     * Starts at 0 and, for each field in declaration order, multiplies by 31 and adds that field's
     * hash. Int overflow simply wraps. A null optional field adds 0, so with only the four
     * required fields set the result is their four-step fold times 31 to the fifth power.
     */
    override fun hashCode(): Int {
        var it = 0
        it = it * 31 + this.appId.hashCode()
        it = it * 31 + this.timestamp.hashCode()
        it = it * 31 + this.nonce.hashCode()
        it = it * 31 + this.signature.hashCode()
        it = it * 31 + (this.registTime?.hashCode() ?: 0)
        it = it * 31 + (this.deviceId?.hashCode() ?: 0)
        it = it * 31 + (this.deviceKeyAlgorithm?.hashCode() ?: 0)
        it = it * 31 + (this.deviceKeyId?.hashCode() ?: 0)
        it = it * 31 + (this.devicePublicKey?.hashCode() ?: 0)
        return it
    }

    /**
     * Null optional fields appear as the text null.
     */
    override fun toString(): String = "DeviceAuthRequest(appId=" +
        "${this.appId}, timestamp=" +
        "${this.timestamp}, nonce=" +
        "${this.nonce}, signature=" +
        "${this.signature}, registTime=" +
        "${this.registTime}, deviceId=" +
        "${this.deviceId}, deviceKeyAlgorithm=" +
        "${this.deviceKeyAlgorithm}, deviceKeyId=" +
        "${this.deviceKeyId}, devicePublicKey=" +
        "${this.devicePublicKey})"
}
