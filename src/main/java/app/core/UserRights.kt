/*
 * Holds a user's membership flag and expiry text, filled by Gson from the two named JSON fields;
 * only the flag has a getter.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class UserRights(
    @field:SerializedName("isMember") private val isMember: Boolean?,
    @field:SerializedName("memberExpireTime") private val memberExpireTime: String?
) {
    fun getIsMember() = isMember

    override fun toString(): String {
        return "UserRightsUserDto(isMember=$isMember, memberExpireTime=$memberExpireTime)"
    }
}
