/*
 * Value pairing a position with a version. Equality, hashing and the printed form use both fields,
 * so two bindings are equal only when position and version both match.
 */
package app.core;

public final class PageBinding {
    public final int position;
    public final int version;

    public PageBinding(int position, int version) {
        this.position = position;
        this.version = version;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PageBinding)) {
            return false;
        }
        PageBinding that = (PageBinding)other;
        if (this.position != that.position) {
            return false;
        }
        return this.version == that.version;
    }

    @Override
    public int hashCode() {
        // Position 2 with version 5 hashes to 67; distinct pairs can share a hash, as (0, 31) and
        // (1, 0) both give 31.
        return this.position * 31 + this.version;
    }

    @Override
    public String toString() {
        return "PageBinding(position=" + this.position + ", version=" + this.version + ")";
    }
}
