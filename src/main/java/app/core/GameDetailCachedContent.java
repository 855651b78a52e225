/*
 * Holds a GameDetailArgs together with a welfare entry list and compares by value. equals,
 * hashCode and toString each use both fields.
 */
package app.core;

import java.util.List;

public final class GameDetailCachedContent {
    public final List welfareEntries;
    public final GameDetailArgs args;

    public GameDetailCachedContent(GameDetailArgs args, List welfareEntries) {
        this.args = args;
        this.welfareEntries = welfareEntries;
    }

    @Override
    public boolean equals(final Object other) {
        // Identity returns true at once; otherwise equality needs the same class plus equal args
        // and equal welfareEntries, and a null args in this object throws NullPointerException.
        if (this != other) {
            if ((other instanceof GameDetailCachedContent) && this.args.equals(((GameDetailCachedContent) other).args) && this.welfareEntries.equals(((GameDetailCachedContent) other).welfareEntries)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: args hash 2 and list hash 5 give 2 * 31 + 5 = 67.
        return this.args.hashCode() * 31 + this.welfareEntries.hashCode();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("GameDetailCachedContent(args=");
        sb.append(this.args);
        sb.append(", welfareEntries=");
        sb.append(this.welfareEntries);
        sb.append(')');
        return sb.toString();
    }
}
