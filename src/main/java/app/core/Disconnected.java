/*
 * Identifies a player by number alone, as a PlayerId value whose equality and hash depend only on
 * playerNo.
 */
package app.core;

public final class Disconnected implements PlayerId {
    public final int playerNo;

    public Disconnected(int playerNo) {
        this.playerNo = playerNo;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof Disconnected) && this.playerNo == ((Disconnected) obj).playerNo;
        }
        return true;
    }

    /**
     * The hash is the number itself, so equal instances hash alike.
     */
    public final int hashCode() {
        return this.playerNo;
    }

    public final String toString() {
        return TextUtils2.joinWithNumber(this.playerNo, "Disconnected(playerNo=", ")");
    }
}
