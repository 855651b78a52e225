package app.core

data class UserRights(
    @field:JsonField("isMember") private val isMember: Boolean?,
    @field:JsonField("memberExpireTime") private val memberExpireTime: String?
) {
    /**
     * Only isMember has an accessor; memberExpireTime appears only in toString.
     */
    fun getIsMember() = isMember

    override fun toString(): String {
        return "UserRightsUserDto(isMember=$isMember, memberExpireTime=$memberExpireTime)"
    }
}
