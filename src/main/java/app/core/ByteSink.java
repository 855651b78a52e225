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
}
