/*
 * Holds the mutable state of a Matroska parse: the track table, the open track entry, the cue
 * lists and the block being read. The helpers guard element context with requireTrackEntry and
 * requireCues and convert timecodes with scaleTimecode once timecodeScale is set. readScratch
 * grows and fills scratch. A sample is streamed to its track with writeSampleData before
 * commitSample closes it.
 */
package app.core;

import android.util.SparseArray;

import androidx.media3.common.C;
import androidx.media3.common.util.LongArray;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.TrackOutput;

/**
 * State of a Matroska (MKV/WebM) parse: the track table, the track entry being read, the cue
 * lists while a Cues element is open, the seek entry being read and the block being read
 * (blockState 0 = track number next, 1 = header next, 2 = samples being written).
 */
public final class MatroskaParser {
    public final VarintReader varintReader = new VarintReader();
    public final SparseArray<MatroskaTrack> tracks = new SparseArray<>();
    /**
     * Starts with 4 bytes and grows in readScratch; limit counts the bytes already read.
     */
    public final ParsableBytes scratch = new ParsableBytes(4);
    public final ParsableBytes seekEntryIdBytes = new ParsableBytes(4);
    public final ParsableBytes blockAdditionalData = new ParsableBytes(0);

    /**
     * The unset markers let a missing element be told apart from a real zero.
     */
    public long segmentContentPosition = C.INDEX_UNSET;
    public long timecodeScale = C.TIME_UNSET;
    public long discardPaddingNs;

    public MatroskaTrack currentTrack;

    public int seekEntryId = C.INDEX_UNSET;
    public long seekEntryPosition = C.INDEX_UNSET;

    /** Non-null only while a Cues element is being read. */
    public LongArray cueTimesUs;
    public LongArray cueClusterPositions;
    public boolean seenClusterPositionForCuePoint;

    public long clusterTimecodeUs = C.TIME_UNSET;

    public int blockState;
    public long blockTimeUs;
    public long blockDurationUs = C.TIME_UNSET;
    public int blockSampleIndex;
    public int blockSampleCount;
    public int[] blockSampleSizes;
    public int blockTrackNumber;
    public int blockTrackNumberLength;
    public int blockFlags;
    public int blockAdditionalId;
    public boolean blockHasReferenceBlock;

    private final ParsableByteArray sampleBuffer = new ParsableByteArray();

    /** Fails unless a TrackEntry is open. */
    public void requireTrackEntry(int id) throws BaseMessage {
        if (currentTrack == null) {
            throw BaseMessage.malformed(null, "Element " + id + " must be in a TrackEntry");
        }
    }

    /** Fails unless a Cues element is open. */
    public void requireCues(int id) throws BaseMessage {
        // Both lists must be present; either one being null means no Cues element is open.
        if (cueTimesUs == null || cueClusterPositions == null) {
            throw BaseMessage.malformed(null, "Element " + id + " must be in a Cues");
        }
    }

    /** Converts a timecode in timecodeScale units (ns each) to microseconds. */
    public long scaleTimecode(long unscaledTimecode) throws BaseMessage {
        if (timecodeScale == C.TIME_UNSET) {
            throw BaseMessage.malformed(null, "Can't scale timecode prior to timecodeScale being set.");
        }
        // Multiplies by the scale and divides by 1000 without overflowing on large values. With
        // timecodeScale 1,000,000, a timecode of 1500 gives 1500 × 1,000,000 / 1000 = 1,500,000
        // µs.
        return Util.scaleLargeTimestamp(unscaledTimecode, timecodeScale, 1000);
    }

    /** Makes scratch hold at least requiredLength bytes, reading only the ones still missing. */
    public void readScratch(ExtractorSource input, int requiredLength) throws BaseMessage {
        // Bytes held from an earlier partial read are kept, so repeated calls with growing lengths
        // read each byte once.
        if (scratch.limit >= requiredLength) {
            return;
        }
        if (scratch.data.length < requiredLength) {
            // Capacity at least doubles: from 4 to 8 when 5 bytes are needed, or straight to 20
            // when 20 are. Only the first limit bytes are copied.
            byte[] grown = new byte[Math.max(scratch.data.length * 2, requiredLength)];
            System.arraycopy(scratch.data, 0, grown, 0, scratch.limit);
            scratch.data = grown;
        }
        // If readFully throws, limit is not advanced.
        input.readFully(scratch.data, scratch.limit, requiredLength - scratch.limit);
        scratch.limit = requiredLength;
    }

    /**
     * Writes one sample of size bytes to the track output, preceded by the track's stripped header
     * bytes, and returns the bytes written.
     */
    public int writeSampleData(ExtractorSource input, MatroskaTrack track, int size, boolean isBlockGroup) throws BaseMessage {
        TrackOutput output = track.output;
        int written = 0;
        byte[] stripped = track.sampleStrippedBytes;
        if (stripped != null) {
            // The returned count includes these bytes, so a 2-byte stripped header with size 100
            // returns 102.
            sampleBuffer.reset(stripped, stripped.length);
            output.sampleData(sampleBuffer, stripped.length);
            written += stripped.length;
        }
        // sampleBuffer is reset to wrap each array in turn rather than holding data of its own.
        byte[] data = new byte[size];
        input.readFully(data, 0, size);
        sampleBuffer.reset(data, size);
        output.sampleData(sampleBuffer, size);
        written += size;
        return written;
    }

    /** Ends a sample already written: its time, flags, size and offset from the write end. */
    public void commitSample(MatroskaTrack track, long timeUs, int flags, int size, int offset) {
        EncryptionData encryption = track.encryptionData;
        // Tracks without encryption data pass null crypto data.
        track.output.sampleMetadata(timeUs, flags, size, offset, encryption == null ? null : encryption.toCryptoData());
    }
}
