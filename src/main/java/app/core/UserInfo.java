/*
 * Immutable holder for one user's id, account, user name, nickname, avatar and phone. It offers a
 * getter for each field. equals compares all six fields, and hashCode mixes the same six, so equal
 * instances hash alike. toString prints every field by name, phone included.
 */
package app.core;

public final class UserInfo {
    private final long userId;
    private final String account;
    private final String userName;
    private final String nickname;
    private final String avatar;
    private final String phone;

    public UserInfo(long userId, String account, String userName, String nickname, String avatar,
                    String phone) {
        this.userId = userId;
        this.account = account;
        this.userName = userName;
        this.nickname = nickname;
        this.avatar = avatar;
        this.phone = phone;
    }

    public final String getAccount() {
        return this.account;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final long getUserId() {
        return this.userId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // This test is false for null, so comparing against null returns false.
        if (!(obj instanceof UserInfo)) {
            return false;
        }
        UserInfo userInfo = (UserInfo) obj;
        // The numeric id is compared first, before any string comparisons.
        if (this.userId != userInfo.userId) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.account, userInfo.account)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.userName, userInfo.userName)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.nickname, userInfo.nickname)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.avatar, userInfo.avatar)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.phone, userInfo.phone)) {
            return false;
        }
        return true;
    }

    public final String getUserName() {
        return this.userName;
    }

    @Override
    public final int hashCode() {
        long userId = this.userId;
        // The long is folded as id XOR (id >>> 32). With id 5 and every string null, the steps
        // give 155, 4805, 148955, 4617605 and finally 143145755. A null field contributes 0, and
        // int overflow simply wraps.
        int hash = (((int) (userId ^ (userId >>> 32))) * 31) + (this.account == null ? 0 : this.account.hashCode());
        int withUserName = (hash * 31) + (this.userName == null ? 0 : this.userName.hashCode());
        int withNickname = (withUserName * 31) + (this.nickname == null ? 0 : this.nickname.hashCode());
        int withAvatar = (withNickname * 31) + (this.avatar == null ? 0 : this.avatar.hashCode());
        return (withAvatar * 31) + (this.phone != null ? this.phone.hashCode() : 0);
    }

    @Override
    public final String toString() {
        long userId = this.userId;
        String account = this.account;
        String userName = this.userName;
        String nickname = this.nickname;
        String avatar = this.avatar;
        String phone = this.phone;
        // Builds text such as "UserInfo(userId=5, account=...)".
        StringBuilder sb = new StringBuilder("UserInfo(userId=");
        sb.append(userId);
        sb.append(", account=");
        // StringBuilder.append writes a null account as the text "null".
        sb.append(account);
        StringBuilderUtils.appendPairs(sb, ", userName=", userName, ", nickname=", nickname);
        StringBuilderUtils.appendPairs(sb, ", avatar=", avatar, ", phone=", phone);
        sb.append(")");
        return sb.toString();
    }
}
