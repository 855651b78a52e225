package app.core;

import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.TrackOutput;

/**
 * Sink for sample data read from a DataReader, plus headers, packet metadata and frame flushes.
 */
public interface ByteSink {
    void setCallback(Format formatHolder);

    int readSample(DataReader inputReader, int length, boolean allowEnd);

    int readSamplePart(DataReader inputReader, int length, boolean allowEnd);

    void sendHeader(int i, ParsableByteArray binaryReader);

    void sendPacket(long j, int i, int i2, int i3, TrackOutput.CryptoData sampleInfo);

    void flushFrame(ParsableByteArray binaryReader, int i, int i2);

    /**
     * readSample from an extractor input: up to length bytes at the input's read position become
     * sample data and are consumed. Returns the count, or -1 when the input has ended.
     */
    default int readBuffer(ByteStreamInput input, int length, boolean allowEnd) {
        return readSample((target, offset, count) -> {
            input.resetPeekPosition();
            int read = input.peek(count, target, offset);
            if (read > 0) {
                input.skipFully(read);
            }
            return read;
        }, length, allowEnd);
    }
}
