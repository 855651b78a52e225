package app.core

import com.google.gson.annotations.SerializedName

/** 认证信息 */
data class AuthInfoDto(
    @SerializedName("accessToken")  val accessToken : String,
    @SerializedName("refreshToken") val refreshToken: String,
    @SerializedName("expiresIn")    val expiresIn   : Long,
    @SerializedName("userId")       val userId      : Long,
)
