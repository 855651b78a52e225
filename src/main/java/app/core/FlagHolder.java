/*
 * Holds one immutable boolean; the two-argument constructor ignores its int argument.
 */
package app.core;

public final class FlagHolder {
    public final boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public FlagHolder(int ignored, boolean enabled) {
        this.enabled = enabled;
    }
}
