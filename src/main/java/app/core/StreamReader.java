/*
 * Base for packet stream readers: subclasses parse the header in readHeader and samples in
 * readSample. Shared fields track the output, seek map, sample timing and a numeric reader state
 * that reset sets.
 */
package app.core;

public abstract class StreamReader {
    public final OggPacketReader sampleQueue = new OggPacketReader();
    public ExtractorOutput2 trackOutput;
    public long endTimeUs;
    public ByteSink extractorOutput;
    public boolean isFinished;
    public boolean isFirstSample;
    public int sampleRate;
    public ZlMultiHelper pendingBuffer = new ZlMultiHelper(21);
    public long targetTime;
    public long dataStartPosition;
    public StreamSource2 seekMap;
    public int state;
    public long seekTime;

    public abstract boolean readSample(PacketBuffer binaryReader, long position, ZlMultiHelper zlMultiHelper) throws BaseMessage;

    public abstract long readHeader(PacketBuffer binaryReader);

    // A full reset also drops the pending buffer and starts over at state 0; otherwise state 1 is used.
    public void reset(boolean full) {
        if (full) {
            // The buffer is replaced rather than cleared, and 21 matches the field's initial
            // value.
            this.pendingBuffer = new ZlMultiHelper(21);
            this.dataStartPosition = 0;
            this.state = 0;
        } else {
            this.state = 1;
        }
        // Both kinds of reset clear the target time to -1 and the seek time to 0.
        this.targetTime = -1;
        this.seekTime = 0;
    }

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }
}
