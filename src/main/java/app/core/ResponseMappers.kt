/*
 * Turns response DTOs into domain models through stateless functions that share no state and need
 * no call order. Missing values become defaults and counts are clamped at zero, while blank
 * tokens, non-positive expiry times and countdown rules without an id are dropped to null.
 */
package app.core

/**
 * 把接口 DTO 响应映射为业务层模型。
 */
object ResponseMappers {

    private const val GAME_DURATION_RIGHT_TYPE = "GAME_DURATION"

    /** 去掉 "bearer " / "Bearer " 前缀并去除首尾空白。 */
    fun stripBearerPrefix(dnsId: String): String =
        dnsId.removePrefix("bearer ").removePrefix("Bearer ").trim()

    /**
     * 将 [DeviceAuthResponseDto] 映射为业务层 [SessionInfo]。
     */
    fun toSessionInfo(dto: DeviceAuthResponseDto): SessionInfo = SessionInfo(
        dto.expires,
        dto.deviceId,
        dto.domain,
        dto.url.login,
        dto.url.member,
        dto.url.connect,
    )

    /**
     * 将 UserDurationResponseDto 映射为业务层 [DurationReportResult]，空值取默认值，负数按 0 处理。
     */
    fun toUserRights(dto: UserDurationResponseDto): DurationReportResult = DurationReportResult(
        remaining = dto.remaining ?: 0,
        deducted = dto.deducted ?: 0,
        shouldStop = dto.shouldStop == true,
        exhausted = dto.exhausted == true,
        duplicate = dto.duplicate == true,
        tooFrequent = dto.tooFrequent == true,
        retryAfterSeconds = (dto.retryAfterSeconds ?: 0).coerceAtLeast(0),
        sessionId = dto.sessionId,
        gameId = dto.gameId,
        token = dto.playToken?.takeUnless { it.isBlank() },
        expiresAtEpochMs = dto.expiresAtEpochMs?.takeIf { it > 0L },
        countdownPromptRule = dto.countdownPromptRule?.let { rule ->
            val ruleId = rule.id?.trim().orEmpty()
            // An id that is null or only whitespace yields a null rule; for example, id "  " trims
            // to empty, so countdownPromptRule is null.
            rule.takeIf { ruleId.isNotEmpty() }?.let {
                CountdownPromptRule(
                    ruleId,
                    (it.triggerRemainingSeconds ?: 0).coerceAtLeast(0),
                    (it.displayDurationSeconds ?: 0).coerceAtLeast(0),
                )
            }
        },
    )

    /**
     * 用户权益查询响应 -> 时长权益模型。
     *
     * 会员记为 -1；否则取 type=GAME_DURATION 的权益 value，缺省为 0。
     */
    fun toGameDurationRight(dto: UserRightsResponseDto): UserPlayRights {
        val isMember = dto.user?.getIsMember() == true
        // A null rights list counts as empty, and only the first entry whose type matches is used,
        // ignoring later duplicates.
        val durationRight = dto.rights.orEmpty().firstOrNull {
            it.type?.equals(GAME_DURATION_RIGHT_TYPE, ignoreCase = true) == true
        }
        // Membership wins over any duration right: a member gets -1 even with a value of 120,
        // while a non-member without a matching right gets 0.
        val remaining = if (isMember) {
            -1
        } else {
            durationRight?.value ?: 0
        }
        return UserPlayRights(remaining, isMember)
    }
}
