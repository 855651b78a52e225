package app.core

import app.core.pd2

/**
 * By default the check is invalid and has no userId until values are set.
 */
data class TokenVerifyDto(
    @pd2("valid") var valid: Boolean = false,
    @pd2("userId") var userId: Long? = null,
)
