/*
 * ByteSink that consumes media sample data and throws it away. Header and frame bytes are skipped
 * in place in the ParsableByteArray, format and packet metadata calls do nothing, and sample reads
 * pull from the DataReader into a reused 4096-byte scratch buffer whose contents are never used.
 */
package app.core;

import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.TrackOutput;

import java.io.EOFException;

public final class TrackOutputAdapter implements ByteSink {
    public final byte[] buffer = new byte[4096];

    @Override
    public void sendHeader(int size, ParsableByteArray reader) {
        reader.skipBytes(size);
    }

    @Override
    public void sendPacket(long timestamp, int flags, int size, int offset, TrackOutput.CryptoData meta) {
    }

    @Override
    public void setCallback(Format format) {
    }

    @Override
    public int readSamplePart(DataReader source, int limit, boolean stopOnEos) {
        try {
            // Reads at most 4096 bytes per call even when limit is larger. For example, with limit
            // 10000 it returns at most 4096, and the caller has to call again for the rest.
            int read = source.read(this.buffer, 0, Math.min(this.buffer.length, limit));
            // -1 means the input has ended. It is returned only when stopOnEos is set, otherwise
            // an EOFException is thrown.
            if (read == -1) {
                if (!stopOnEos) {
                    throw new EOFException();
                }
                return -1;
            }
            return read;
        } catch (Throwable th) {
            // rethrow always throws itself, so checked exceptions such as IOException from read
            // escape without a throws clause.
            throw rethrow(th);
        }
    }

    @Override
    public void flushFrame(ParsableByteArray data, int size, int offset) {
        data.skipBytes(size);
    }

    @Override
    public int readSample(DataReader source, int limit, boolean stopOnEos) {
        return readSamplePart(source, limit, stopOnEos);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }
}
