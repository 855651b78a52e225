/*
 * Indexes a stream as parallel per-chunk arrays of size, byte offset, start time and duration, and
 * answers seeks from them. The constructor keeps the arrays and derives the total duration from
 * the last chunk. openStream finds the chunk for a requested time and returns a pair of seek
 * points: one point twice, or two points that bracket the time. The arrays are read with the same
 * chunk index, so they need equal lengths.
 */
package app.core;

import androidx.media3.extractor.SeekPoint;

import java.util.Arrays;

public final class ChunkIndex implements StreamSource {
    public final int[] sizes;
    public final long[] timesUs;
    public final long[] durationsUs;
    public final long[] offsets;
    public final int length;
    public final long durationUs;

    @Override
    public final boolean isActive() {
        return true;
    }

    /**
     * The arrays are stored as given, not copied, so later writes by the caller show through in
     * seeks and in toString.
     */
    public ChunkIndex(int[] sizes, long[] offsets, long[] durationsUs, long[] timesUs) {
        this.sizes = sizes;
        this.offsets = offsets;
        this.durationsUs = durationsUs;
        this.timesUs = timesUs;
        this.length = sizes.length;
        if (this.length > 0) {
            // The total is the last chunk's start plus its duration; for example, a start of
            // 9000000 and a duration of 1000000 give 10000000 us.
            this.durationUs = durationsUs[this.length - 1] + timesUs[this.length - 1];
        } else {
            // With no chunks there is no last entry to read, so the duration is zero.
            this.durationUs = 0;
        }
    }

    @Override
    public final NodePair openStream(long timeUs) {
        // The search result indexes both timesUs and offsets, so the seek point pairs a chunk's
        // start time with that chunk's byte offset.
        int search = ArraySearch.search(this.timesUs, timeUs, true);
        long pointTimeUs = this.timesUs[search];
        SeekPoint seekPoint = new SeekPoint(pointTimeUs, this.offsets[search]);
        // When the chunk starts before the requested time and is not the last one, the pair
        // brackets the time with the next chunk. For example, times [0, 2000000] and a request for
        // 1000000 give the points 0 and 2000000.
        if (pointTimeUs < timeUs) {
            int i = this.length - 1;
            if (search != i) {
                return new NodePair(seekPoint, new SeekPoint(this.timesUs[search + 1], this.offsets[search + 1]));
            }
        }
        // This covers an exact hit on a chunk start and a request inside the last chunk: both
        // points are the same.
        return new NodePair(seekPoint, seekPoint);
    }

    @Override
    public final long getTimestamp() {
        // Reports the whole-index duration computed in the constructor.
        return this.durationUs;
    }

    @Override
    public final String toString() {
        int length = this.length;
        String sizesText = Arrays.toString(this.sizes);
        String offsetsText = Arrays.toString(this.offsets);
        String timesText = Arrays.toString(this.timesUs);
        String durationsText = Arrays.toString(this.durationsUs);
        // 40 is only the starting capacity; the builder grows as the array texts are appended.
        StringBuilder stringBuilder = new StringBuilder(40);
        stringBuilder.append("ChunkIndex(length=");
        stringBuilder.append(length);
        stringBuilder.append(", sizes=");
        stringBuilder.append(sizesText);
        stringBuilder.append(", offsets=");
        stringBuilder.append(offsetsText);
        stringBuilder.append(", timeUs=");
        stringBuilder.append(timesText);
        stringBuilder.append(", durationsUs=");
        stringBuilder.append(durationsText);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
