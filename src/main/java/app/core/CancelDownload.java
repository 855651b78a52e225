/*
 * Singleton marker value: every CancelDownload instance equals any other, hashes to one fixed
 * constant and prints as its class name, so INSTANCE stands for all.
 */
package app.core;

public final class CancelDownload extends ObjectUtils {
    public static final CancelDownload INSTANCE = new CancelDownload();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CancelDownload)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1274513001;
    }

    @Override
    public final String toString() {
        return "CancelDownload";
    }
}
