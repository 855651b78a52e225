/*
 * Gson fills the rights and user JSON fields here; either may be null.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class UserRightsResponseDto(
    @field:SerializedName("rights") val rights: List<UserRightItemDto>?,
    @field:SerializedName("user") val user: UserRights?
)
