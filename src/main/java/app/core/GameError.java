/*
 * Value object that pairs a game id with an error message. Either may be null. equals, hashCode
 * and toString all use both fields.
 */
package app.core;

public final class GameError implements ProgressInfo {
    public final String gameId;
    public final String message;

    public GameError(String gameId, String message) {
        this.gameId = gameId;
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GameError)) {
            return false;
        }
        GameError other = (GameError) obj;
        if (!ObjectUtils.equal(this.gameId, other.gameId)) {
            return false;
        }
        if (!ObjectUtils.equal(this.message, other.message)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.gameId;
        // A null field counts as 0: the result is 31 × the id's hash + the message's hash, so
        // (null, null) hashes to 0, matching equals on two all-null errors.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.message;
        return hashCode + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return HashUtils.concat("Error(gameId=", this.gameId, ", message=", this.message, ")");
    }
}
