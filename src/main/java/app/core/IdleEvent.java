/*
 * Stateless key event: every instance equals every other, and hashCode returns the key code,
 * keeping it consistent with equals.
 */
package app.core;

/** A short press of the controller OK button, sent as DPAD_CENTER (23). */
public final class IdleEvent extends KeyBase {
    @Override
    public boolean equals(Object other) {
        return other instanceof IdleEvent;
    }

    @Override
    public int hashCode() {
        return 23;
    }

    @Override
    public String toString() {
        return "Press(keyCode=23)";
    }
}
