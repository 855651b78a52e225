/*
 * Drives a bisecting seek through a byte stream toward a target time. startSearch sets up a
 * PendingSearch from the timeline's bounds, and searchForTarget is then called repeatedly. Each
 * round either narrows the floor or the ceiling using the table reader's answer, or stores a
 * position in positionHolder and returns 1 to ask the caller to seek there. It returns 0 when the
 * input already sits at the wanted position.
 */
package app.core;

public final class SeekMapAdapter {
    public final SeekTimeline timeline;
    public final ResourceFetcher tableReader;
    public PendingSearch pendingSearch;
    public final int minSearchRange;

    public SeekMapAdapter(TimestampConverter seekMap, ResourceFetcher searchForTimestampTableReader, long j, long j2, long j3, long j4, long j5, int i) {
        this.tableReader = searchForTimestampTableReader;
        this.minSearchRange = i;
        this.timeline = new SeekTimeline(seekMap, j, j2, j3, j4, j5);
    }

    /**
     * Reads four bytes from index i as a big-endian signed int, so i + 3 must be within the array.
     * Example: bytes 00 00 01 02 give 258.
     */
    public static int readIntBigEndian(int i, byte[] bytes) {
        return (bytes[i] & 255) << 24 | (bytes[i + 1] & 255) << 16 | (bytes[i + 2] & 255) << 8 | (bytes[i + 3] & 255);
    }

    /**
     * Returns 1 and sets positionHolder only when the input is not already at position j.
     */
    public static int seekIfNeeded(ByteStreamInput defaultExtractorInput, long j, PositionHolder positionHolder) {
        if (j == defaultExtractorInput.getPosition()) {
            return 0;
        }
        positionHolder.position = j;
        return 1;
    }

    public final int searchForTarget(ByteStreamInput defaultExtractorInput, PositionHolder positionHolder) {
        PositionHolder positionHolder2;
        while (true) {
            PendingSearch search = this.pendingSearch;
            // startSearch must run first; pendingSearch is checked for non-null on every round.
            Assertions2.checkNotNull(search);
            long j = search.floorPosition;
            long j2 = search.ceilingPosition;
            long j3 = search.nextSearchPosition;
            // Once the floor-to-ceiling gap is at most minSearchRange bytes, the search ends at
            // the floor. Example: floor 1000, ceiling 1040, minSearchRange 64 stops and seeks to
            // 1000.
            if (j2 - j <= this.minSearchRange) {
                this.pendingSearch = null;
                this.tableReader.onSearchFinished();
                return seekIfNeeded(defaultExtractorInput, j, positionHolder);
            }
            long position = j3 - defaultExtractorInput.getPosition();
            // A probe behind the current position, or more than 262144 bytes ahead, is reached by
            // asking the caller to seek rather than by skipping.
            if (position < 0 || position > 262144) {
                return seekIfNeeded(defaultExtractorInput, j3, positionHolder);
            }
            defaultExtractorInput.skip((int) position);
            defaultExtractorInput.resetPeekPosition();
            ResourceFetcher searchForTimestampTableReader = this.tableReader;
            positionHolder2 = positionHolder;
            SearchResult result = searchForTimestampTableReader.searchForTimestamp(defaultExtractorInput, search.targetValue);
            int i = result.type;
            long j4 = result.time;
            long j5 = result.position;
            // Result type -3 ends the search at the probed position.
            if (i == -3) {
                this.pendingSearch = null;
                this.tableReader.onSearchFinished();
                return seekIfNeeded(defaultExtractorInput, j3, positionHolder2);
            }
            // Type -1 makes the result the new ceiling and type -2 the new floor. Either way the
            // next probe is recomputed between the updated bounds and the loop runs again.
            if (i != -2) {
                if (i != -1) {
                    if (i != 0) {
                        Log2.error("Invalid case");
                        return 0;
                    }
                    // Type 0 pinpoints a position: the input skips there if it is within reach,
                    // and the search ends there.
                    long position2 = j5 - defaultExtractorInput.getPosition();
                    if (position2 >= 0 && position2 <= 262144) {
                        defaultExtractorInput.skip((int) position2);
                    }
                    this.pendingSearch = null;
                    this.tableReader.onSearchFinished();
                    return seekIfNeeded(defaultExtractorInput, j5, positionHolder2);
                }
                search.ceilingTime = j4;
                search.ceilingPosition = j5;
                search.nextSearchPosition = PendingSearch.nextPosition(search.targetValue, search.floorTime, j4, search.floorPosition, j5, search.stepSize);
            } else {
                search.floorTime = j4;
                search.floorPosition = j5;
                search.nextSearchPosition = PendingSearch.nextPosition(search.targetValue, j4, search.ceilingTime, j5, search.ceilingPosition, search.stepSize);
            }
        }
    }

    public final void startSearch(long j) {
        PendingSearch search = this.pendingSearch;
        // A search already running for the same target time is kept, so repeated calls do not
        // throw away its narrowed bounds.
        if (search == null || search.targetTime != j) {
            SeekTimeline seekTimeline = this.timeline;
            this.pendingSearch = new PendingSearch(j, seekTimeline.converter.convertPosition(j), seekTimeline.floorTime, seekTimeline.ceilingTime, seekTimeline.floorPosition, seekTimeline.ceilingPosition);
        }
    }
}
