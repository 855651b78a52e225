/*
 * Input state for one player, read by the game. Each field is volatile on its own, so a reader may
 * see fields from two different updates together.
 */
package app.core;

/**
 * Last remote input of one player: key bits, hat (15 = centred/none), update count and whether
 * the player is connected. Fields are volatile because the game reads them without locking.
 */
public final class RemoteInputSlot {
    public volatile int keyStatus;
    public volatile int hatStatus = 15;
    public volatile int sequence;
    public volatile boolean connected;
}
