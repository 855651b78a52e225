/*
 * Immutable holder of a count and an active flag.
 */
package app.core;

public final class ProgressFlag {
    public final int count;
    public final boolean active;

    public ProgressFlag(int reserved, int count, boolean active) {
        this.count = count;
        this.active = active;
    }
}
