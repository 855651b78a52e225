package app.core

import com.google.gson.annotations.SerializedName

/** 用户信息 */
data class UserInfoDto(
    @SerializedName("userId")    val userId   : Long,
    @SerializedName("account")   val account  : String?,
    @SerializedName("userName") val userName : String?,
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("avatar")    val avatar   : String?,
    @SerializedName("phone")     val phone    : String?,
)
