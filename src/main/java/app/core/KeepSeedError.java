/*
 * Result variant holding the GameDetailArgs seed along with the error that came with it. Equality,
 * hashing and printing are value-based on both fields.
 */
package app.core;

public final class KeepSeedError extends ResultBase {
    public final GameDetailArgs seed;
    public final Throwable error;

    public KeepSeedError(GameDetailArgs gameDetailArgs, Exception exc) {
        // The getClass call throws NullPointerException on a null seed, so seed is never null and
        // hashCode can dereference it.
        gameDetailArgs.getClass();
        this.seed = gameDetailArgs;
        this.error = exc;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeepSeedError)) {
            return false;
        }
        KeepSeedError keepSeedError = (KeepSeedError) obj;
        return ObjectUtils.areEqual(this.seed, keepSeedError.seed) && ObjectUtils.areEqual(this.error, keepSeedError.error);
    }

    /**
     * Hash is seed hash times 31 plus the error's hash, or plus 0 when the error is null.
     */
    public final int hashCode() {
        int hashCode = this.seed.hashCode() * 31;
        Throwable th = this.error;
        return hashCode + (th == null ? 0 : th.hashCode());
    }

    public final String toString() {
        return "KeepSeed(seed=" + this.seed + ", error=" + this.error + ")";
    }
}
