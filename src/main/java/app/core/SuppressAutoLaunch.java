/*
 * Stateless singleton AutoLaunchPolicy. Every SuppressAutoLaunch instance compares equal and
 * shares one fixed hash code, so it acts as a single value in sets, maps and equality checks.
 */
package app.core;

public final class SuppressAutoLaunch implements AutoLaunchPolicy {
    public static final SuppressAutoLaunch INSTANCE = new SuppressAutoLaunch();

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SuppressAutoLaunch)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 1925152657;
    }

    @Override
    public String toString() {
        return "SuppressAutoLaunch";
    }
}
