package app.core;

/**
 * Sink for sample data read from an InputReader, plus headers, packet metadata and frame flushes.
 */
public interface ByteSink {
    void setCallback(FormatHolder formatHolder);

    int readSample(InputReader inputReader, int length, boolean allowEnd);

    int readSamplePart(InputReader inputReader, int length, boolean allowEnd);

    void sendHeader(int i, BinaryReader binaryReader);

    void sendPacket(long j, int i, int i2, int i3, SampleInfo sampleInfo);

    void flushFrame(BinaryReader binaryReader, int i, int i2);
}
