package app.core

import app.core.pd2

/**
 * Both fields are nullable, so readers must handle a missing list or user.
 */
data class UserRightsResponseDto(
    @field:pd2("rights") val rights: List<UserRightItem>?,
    @field:pd2("user") val user: UserRights?
)
