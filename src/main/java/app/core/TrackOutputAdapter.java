package app.core;

import java.io.EOFException;

/**
 * A sink that reads and discards all data; headers and frames are skipped and samples are ignored.
 */
public final class TrackOutputAdapter implements ByteSink {
    public final byte[] buffer = new byte[4096];

    @Override
    public void sendHeader(int size, BinaryReader reader) {
        reader.skip(size);
    }

    @Override
    public void sendPacket(long timestamp, int flags, int size, int offset, TrackMeta meta) {
    }

    @Override
    public void setCallback(TrackFormat format) {
    }

    @Override
    public int writeBuffer(InputReader source, int limit, boolean stopOnEos) {
        try {
            // Reads at most 4096 bytes per call, however large limit is.
            int read = source.read(this.buffer, 0, Math.min(this.buffer.length, limit));
            if (read == -1) {
                // End of input returns -1 only when stopOnEos is set; otherwise it is an error.
                if (!stopOnEos) {
                    throw new EOFException();
                }
                return -1;
            }
            return read;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void flushFrame(BinaryReader data, int size, int offset) {
        data.skip(size);
    }

    @Override
    public int readBuffer(InputReader source, int limit, boolean stopOnEos) {
        return writeBuffer(source, limit, stopOnEos);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }
}
