/*
 * Value event whose equality and hash depend only on active, so two events with the same flag are
 * interchangeable.
 */
package app.core;

/** A heavy screen opens over the lobby (active) or the lobby is back (not active). */
public final class HeavyOverlayEvent extends ChromeEvent {
    public final boolean active;

    public HeavyOverlayEvent(boolean active) {
        this.active = active;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof HeavyOverlayEvent && ((HeavyOverlayEvent) other).active == active;
    }

    @Override
    public int hashCode() {
        // Same values as Boolean.hashCode, keeping the hash consistent with equals on active.
        return active ? 1231 : 1237;
    }

    @Override
    public String toString() {
        return "HeavyOverlayEvent(active=" + active + ")";
    }
}
