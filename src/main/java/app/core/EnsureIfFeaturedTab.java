/*
 * Stateless marker value with a shared INSTANCE: all instances are equal, share one fixed hash and
 * print the class name.
 */
package app.core;

public final class EnsureIfFeaturedTab {
    public static final EnsureIfFeaturedTab INSTANCE = new EnsureIfFeaturedTab();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof EnsureIfFeaturedTab;
    }

    @Override
    public final int hashCode() {
        return -1667305976;
    }

    @Override
    public final String toString() {
        return "EnsureIfFeaturedTab";
    }
}
