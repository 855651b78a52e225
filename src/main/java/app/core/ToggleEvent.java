/*
 * Value event whose equality rests only on enabled.
 */
package app.core;

/** The selected hero background image is ready (enabled) or not yet. */
public final class ToggleEvent extends ChromeEvent {
    public final boolean enabled;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof ToggleEvent && ((ToggleEvent) other).enabled == enabled;
    }

    @Override
    public int hashCode() {
        // These are the values Boolean.hashCode uses, so equal events always hash alike.
        return enabled ? 1231 : 1237;
    }

    @Override
    public String toString() {
        return "ToggleEvent(enabled=" + enabled + ")";
    }
}
