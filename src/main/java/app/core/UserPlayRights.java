/*
 * Immutable value holding whether a user is a member and how many seconds of play remain, with
 * canPlay deciding access from the two.
 */
package app.core;

public final class UserPlayRights {

    private final boolean isMember;

    private final int remainingDurationSeconds;

    public UserPlayRights(int remainingDurationSeconds, boolean isMember) {
        this.isMember = isMember;
        this.remainingDurationSeconds = remainingDurationSeconds;
    }

    /**
     * 是否可以游玩，会员直接可以游玩，非会员判断剩余可游玩时长
     * @return true-可以游玩，false-不可以游玩
     */
    public final boolean canPlay() {
        if (isMember) {
            return true;
        } else {
            // -1 is treated as unlimited time for non-members; any other negative value, and 0,
            // deny play. For example, -1 gives true, 0 gives false and -5 gives false.
            if (remainingDurationSeconds == -1) {
                return true;
            }
            return remainingDurationSeconds > 0;
        }
    }

    public final int getRemainingDurationSeconds() {
        return remainingDurationSeconds;
    }

    public final boolean isMember() {
        return isMember;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UserPlayRights)) return false;
        UserPlayRights that = (UserPlayRights)other;
        // Both fields must match; a member with 0 seconds is not equal to a member with 60.
        if (isMember != that.isMember) return false;
        return remainingDurationSeconds == that.remainingDurationSeconds;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 match Boolean.hashCode for true and false. For a member with 60 seconds
        // the hash is 31 * 1231 + 60 = 38221.
        int result = isMember ? 1231 : 1237;
        return 31 * result + remainingDurationSeconds;
    }

    @Override
    public final String toString() {
        return "UserPlayRights(isMember=" + isMember + ", remainingDurationSeconds=" + remainingDurationSeconds + ")";
    }
}
