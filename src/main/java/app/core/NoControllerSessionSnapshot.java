/*
 * Immutable value with a QR URL and two flags, hasMini and hasMotion. The no-argument constructor
 * gives an empty URL with both flags false. equals compares all three fields. hashCode combines
 * the flags first and then the URL, with multiplier 31.
 */
package app.core;

public final class NoControllerSessionSnapshot {
    public final boolean hasMini;
    public final boolean hasMotion;
    public final String qrUrl;

    public NoControllerSessionSnapshot(String qrUrl, boolean hasMini, boolean hasMotion) {
        this.hasMini = hasMini;
        this.hasMotion = hasMotion;
        this.qrUrl = qrUrl;
    }

    public NoControllerSessionSnapshot() {
        this("", false, false);
    }

    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof NoControllerSessionSnapshot)) return false;
        NoControllerSessionSnapshot other = (NoControllerSessionSnapshot)object;
        if (this.hasMini != other.hasMini) return false;
        if (this.hasMotion != other.hasMotion) return false;
        if (!ObjectUtils.areEqual(this.qrUrl, other.qrUrl)) return false;
        return true;
    }

    public final int hashCode() {
        int miniHash = this.hasMini ? 1231 : 1237;
        int motionHash = this.hasMotion ? 1231 : 1237;
        // Example: with both flags false this is 1237 + 1237 * 31 = 39584.
        int result = motionHash + miniHash * 31;
        // Continuing the example, the URL's hash is added to 39584 * 31.
        result = this.qrUrl.hashCode() + result * 31;
        return result;
    }

    public final String toString() {
        // The printed label is InGameNoControllerSessionSnapshot, which differs from the class
        // name.
        return "InGameNoControllerSessionSnapshot(hasMini=" + this.hasMini + ", hasMotion=" + this.hasMotion + ", qrUrl=" + this.qrUrl + ")";
    }
}
