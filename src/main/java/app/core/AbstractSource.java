/*
 * Reads bytes from a codec's underlying source, counts them, and on an I/O failure moves the codec
 * into its finished state before rethrowing. finish only accepts codec state 5 or 6. At state 5 it
 * detaches and clears the wrapped timeout, sets state 6 and reports the end to the codec's
 * allocator. At state 6 it does nothing, and any other state is reported as illegal.
 */
package app.core;

import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

public abstract class AbstractSource implements ByteSource {
    public long bytesRead;
    public boolean closed;
    public final StreamCodec stream;
    public final TimeoutDelegate timeout;

    public AbstractSource(StreamCodec codec) {
        this.stream = codec;
        this.timeout = new TimeoutDelegate(codec.source.timeout());
        this.bytesRead = 0L;
    }

    /**
     * The allocator receives !z, so a caller passing false (as read does on failure) reports true.
     * A second call finds state 6 and returns without notifying again.
     */
    public final void finish(boolean z, IOException e) {
        StreamCodec codec = this.stream;
        int state = codec.state;
        if (state != 6) {
            if (state != 5) {
                Checks.illegalState("state: " + codec.state);
                return;
            }
            // The delegate is swapped to Timeout.NONE first, so later timeout() users see no
            // deadline while the previous timeout is cleared.
            TimeoutDelegate forwarding = this.timeout;
            Timeout previous = forwarding.delegate;
            forwarding.delegate = Timeout.NONE;
            previous.clearDeadline();
            previous.clearTimeout();
            codec.state = 6;
            ConnectionAllocator connectionAllocator = codec.allocator;
            if (connectionAllocator != null) {
                connectionAllocator.streamFinished(!z, codec, e);
            }
        }
    }

    @Override // app.core.ByteSource
    public final Timeout timeout() {
        return this.timeout;
    }

    @Override // app.core.ByteSource
    public long read(Buffer buffer, long byteCount) {
        try {
            long count = this.stream.source.read(buffer, byteCount);
            // Only positive counts are added; an end-of-stream result of -1 leaves bytesRead
            // unchanged.
            if (count > 0) {
                this.bytesRead += count;
            }
            return count;
        } catch (Exception e) {
            // Only IOExceptions finish the codec; any other exception is rethrown without changing
            // its state.
            if (e instanceof IOException) {
                finish(false, (IOException) e);
            }
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
