/*
 * Value object whose equals and hashCode compare both fields, so two effects with the same code
 * and flag are interchangeable.
 */
package app.core;

/**
 * Launch effect: not enough storage for the pack; code says which check failed, duringLaunch
 * whether it happened after the launch had started.
 */
public final class InsufficientStorage implements ToastEvent {
    public final int code;
    public final boolean duringLaunch;

    public InsufficientStorage(int code, boolean duringLaunch) {
        this.code = code;
        this.duringLaunch = duringLaunch;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InsufficientStorage)) return false;
        InsufficientStorage other = (InsufficientStorage) o;
        return code == other.code && duringLaunch == other.duringLaunch;
    }

    @Override
    public int hashCode() {
        // 1231 and 1237 are what Boolean.hashCode gives for true and false; code 2 with
        // duringLaunch true hashes to 62 + 1231 = 1293.
        return code * 31 + (duringLaunch ? 1231 : 1237);
    }

    @Override
    public String toString() {
        return "InsufficientStorage(code=" + code + ", duringLaunch=" + duringLaunch + ")";
    }
}
