package app.core

/**
 * Unlike ResourceGameDto, all three URLs are non-nullable.
 */
data class DeviceUrlDto(
    @field:JsonName("login") val login: String,
    @field:JsonName("member") val member: String,
    @field:JsonName("connect") val connect: String
)
