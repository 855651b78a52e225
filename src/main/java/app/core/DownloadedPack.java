/*
 * Wraps a DownloadPack as one kind of DownloadPackResult. Equality, hash and text all come from
 * the wrapped pack alone.
 */
package app.core;

public final class DownloadedPack implements DownloadPackResult {
    public final DownloadPack pack;

    public DownloadedPack(DownloadPack pack) {
        this.pack = pack;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Two instances are equal exactly when their packs are equal.
        return (other instanceof DownloadedPack) && this.pack.equals(((DownloadedPack) other).pack);
    }

    @Override
    public final int hashCode() {
        return this.pack.hashCode();
    }

    @Override
    public final String toString() {
        return "Downloaded(pack=" + this.pack + ")";
    }
}
