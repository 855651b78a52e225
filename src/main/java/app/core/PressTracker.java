/*
 * Mutable flags for one OK-button press, set and read by the key handling; downTime is null until
 * a press is recorded.
 */
package app.core;

/** OK-button state of the LAN controller navigation: held, its down time, and whether it was used. */
public final class PressTracker {
    public boolean down;
    /** Set by a reset while the button was held: input is ignored until the button is seen up. */
    public boolean released;
    public Long downTime;
    /** A long press fired while the button was down, so the release posts no tap. */
    public boolean handled;
}
