/*
 * Gson model of three strings, each read from the JSON key its SerializedName names.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class DeviceUrlDto(
    @field:SerializedName("login") val login: String,
    @field:SerializedName("member") val member: String,
    @field:SerializedName("connect") val connect: String
)
