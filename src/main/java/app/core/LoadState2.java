/*
 * Singleton state: every LoadState2 equals every other, hashes to one constant and prints as
 * "Load".
 */
package app.core;

public final class LoadState2 {
    public static final LoadState2 INSTANCE = new LoadState2();

    public final boolean equals(Object other) {
        return this == other || (other instanceof LoadState2);
    }

    public final int hashCode() {
        return 1513038595;
    }

    public final String toString() {
        return "Load";
    }
}
