/*
 * An immutable value with equality over sender, from and to, so the same move compares equal in
 * sets, maps and assertions.
 */
package app.core;

/**
 * One seat change made while packing players: sender moved from pNo {@code from} to pNo
 * {@code to}.
 */
public final class SlotMove {
    public final String sender;
    public final int from;
    public final int to;

    public SlotMove(String sender, int from, int to) {
        this.sender = sender;
        this.from = from;
        this.to = to;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SlotMove)) {
            return false;
        }
        SlotMove that = (SlotMove) other;
        return this.sender.equals(that.sender) && this.from == that.from && this.to == that.to;
    }

    @Override
    public final int hashCode() {
        // With sender hash h, from 2 and to 5, the result is (h·31 + 2)·31 + 5, and overflow
        // wraps. Equal moves always produce equal hashes.
        return (this.sender.hashCode() * 31 + this.from) * 31 + this.to;
    }

    @Override
    public final String toString() {
        return "SlotMove(sender=" + this.sender + ", from=" + this.from + ", to=" + this.to + ")";
    }
}
