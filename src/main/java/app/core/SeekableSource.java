/*
 * Seek map for a media stream. openStream turns a time in microseconds into a pair of seek points
 * around it, choosing the lookup by state. isActive is true only for states 0 and 1, the states
 * that search. getTimestamp gives durationUs, except in state 1, where the duration comes from the
 * FLAC metadata.
 */
package app.core;

import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.SeekPoint;

/**
 * state decides what source holds. 0 is an IndexedExtractor, 1 is a FlacStreamMetadata with a seek table, 2
 * is a fixed NodePair of seek points.
 */
public class SeekableSource implements StreamSource {
    /**
     * In state 1 this is also the base byte position added to every seek-table offset.
     */
    public final long durationUs;
    public final Object source;
    public int state;

    public SeekableSource(long durationUs, long startPosition) {
        this.state = 2;
        this.durationUs = durationUs;
        // Position 0 reuses SeekPoint.START; both entries of the fixed pair are the same point at
        // time 0.
        SeekPoint seekPoint = startPosition == 0 ? SeekPoint.START : new SeekPoint(0L, startPosition);
        this.source = new NodePair(seekPoint, seekPoint);
    }

    public SeekableSource(long durationUs) {
        this(durationUs, 0L);
    }

    public SeekableSource(int state, long durationUs, Object source) {
        this.state = state;
        this.source = source;
        this.durationUs = durationUs;
    }

    @Override
    public final boolean isActive() {
        switch (this.state) {
            case 0:
            case 1:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final long getTimestamp() {
        switch (this.state) {
            case 0:
            case 2:
                return this.durationUs;
            default:
                return ((FlacStreamMetadata) this.source).getDurationUs();
        }
    }

    @Override
    public final NodePair openStream(long nominalPosition) {
        int i = this.state;
        Object obj = this.source;
        switch (i) {
            case 0:
                IndexedExtractor extractor = (IndexedExtractor) obj;
                // Reader 0 seeds the search, so state 0 needs at least one reader.
                NodePair best = extractor.readers[0].seekPoints(nominalPosition);
                int i2 = 1;
                while (true) {
                    TrackIndexReader[] readers = extractor.readers;
                    if (i2 >= readers.length) {
                        return best;
                    }
                    NodePair candidate = readers[i2].seekPoints(nominalPosition);
                    // Keeps the pair whose first point has the lowest byte position; a tie keeps
                    // the earlier reader.
                    if (candidate.first.position < best.first.position) {
                        best = candidate;
                    }
                    i2++;
                }
            case 1:
                FlacStreamMetadata timeline = (FlacStreamMetadata) obj;
                // State 1 needs a seek table.
                Assertions2.checkNotNull(timeline.seekTable);
                FlacStreamMetadata.SeekTable seekTable = timeline.seekTable;
                long[] sampleNumbers = seekTable.pointSampleNumbers;
                long[] offsets = seekTable.pointOffsets;
                // Example: at 44100 Hz, 1000000 µs gives sample 44100, clamped to 0 through
                // totalSamples - 1.
                long targetSample = ArraySearch.clamp((timeline.sampleRate * nominalPosition) / 1000000, 0L, timeline.totalSamples - 1);
                int index = ArraySearch.floorIndex(sampleNumbers, targetSample, false);
                // An index of -1 is taken as no usable entry, giving sample 0 at offset 0.
                long sample = index == -1 ? 0L : sampleNumbers[index];
                long offset = index != -1 ? offsets[index] : 0L;
                int sampleRate = timeline.sampleRate;
                // The table sample is turned back into microseconds; sample 44100 at 44100 Hz
                // gives 1000000.
                SeekPoint seekPoint = new SeekPoint((sample * 1000000) / sampleRate, this.durationUs + offset);
                // An exact hit or the last table entry yields a single point twice; otherwise the
                // next entry becomes the upper bound.
                if (seekPoint.timeUs != nominalPosition && index != sampleNumbers.length - 1) {
                    long nextSample = sampleNumbers[index + 1];
                    long nextOffset = offsets[index + 1];
                    return new NodePair(seekPoint, new SeekPoint((nextSample * 1000000) / sampleRate, this.durationUs + nextOffset));
                }
                return new NodePair(seekPoint, seekPoint);
            default:
                return (NodePair) this.source;
        }
    }
}
