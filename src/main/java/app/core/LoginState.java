/*
 * Immutable value describing the signed-in user, with field-by-field equality, a matching hash and
 * a readable toString. equals and hashCode use the same five fields, so equal states always hash
 * alike.
 */
package app.core;

/**
 * The signed-in user as the lobby shows it: display name, masked phone, avatar, whether someone is
 * signed in and whether they are a member (VIP). Equal when all fields match.
 */
public final class LoginState {
    public final String displayName;
    public final String phone;
    public final String avatarUrl;
    public final boolean loggedIn;
    public final boolean vip;

    /** mask comes from the callers' defaults; the arguments already hold the final values. */
    public LoginState(int mask, String displayName, String phone, String avatarUrl, boolean loggedIn, boolean vip) {
        // mask is not stored, so two states built with different masks but the same values are
        // equal.
        this.displayName = displayName;
        this.phone = phone;
        this.avatarUrl = avatarUrl;
        this.loggedIn = loggedIn;
        this.vip = vip;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LoginState)) {
            return false;
        }
        LoginState state = (LoginState) other;
        // The booleans are compared first and the nullable strings after.
        return loggedIn == state.loggedIn && vip == state.vip
                && ObjectUtils.areEqual(displayName, state.displayName)
                && ObjectUtils.areEqual(phone, state.phone)
                && ObjectUtils.areEqual(avatarUrl, state.avatarUrl);
    }

    @Override
    public int hashCode() {
        // Null strings contribute 0 and each step multiplies by 31. The booleans add 1231 for true
        // or 1237 for false, the values Boolean.hashCode uses.
        int result = displayName != null ? displayName.hashCode() : 0;
        result = result * 31 + (phone != null ? phone.hashCode() : 0);
        result = result * 31 + (avatarUrl != null ? avatarUrl.hashCode() : 0);
        result = result * 31 + (loggedIn ? 1231 : 1237);
        return result * 31 + (vip ? 1231 : 1237);
    }

    @Override
    public String toString() {
        return "LoginState(displayName=" + displayName + ", phone=" + phone + ", avatarUrl=" + avatarUrl
                + ", loggedIn=" + loggedIn + ", vip=" + vip + ")";
    }
}
