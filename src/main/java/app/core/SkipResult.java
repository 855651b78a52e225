/*
 * Marker result with a fixed hash and the text Skip. Any SkipResult equals any other, so equals
 * still holds if a second instance is created.
 */
package app.core;

public final class SkipResult {
    public static final SkipResult INSTANCE = new SkipResult();

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SkipResult)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -691160445;
    }

    @Override
    public String toString() {
        return "Skip";
    }
}
