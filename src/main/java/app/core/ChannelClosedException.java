/*
 * IllegalStateException for a closed channel, optionally carrying a fixed message.
 */
package app.core;

public final class ChannelClosedException extends IllegalStateException {
    // Variant 1 carries no message.
    public ChannelClosedException(int variant) {
        super(variant == 1 ? null : "Channel was closed");
    }
}
