/*
 * Immutable snapshot of one slot at one poll; the values are stored as given, without any check.
 */
package app.core;

/** What one dongle slot reported at a poll: its key bits and hat direction (15 is centred). */
public final class DongleSlotInput {
    public final int slot;
    public final int key;
    public final int hat;

    public DongleSlotInput(int slot, int key, int hat) {
        this.slot = slot;
        this.key = key;
        this.hat = hat;
    }
}
