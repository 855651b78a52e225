package app.core;

import androidx.media3.extractor.SeekPoint;

/**
 * The seek map of a binary-search seeker: the stream's duration and the time and byte bounds
 * searched between. A seek point is a byte position estimated by interpolating between the bounds.
 */
public final class SeekTimeline implements StreamSource {
    public final TimestampConverter converter;
    public final long durationUs;
    public final long floorTime;
    public final long ceilingTime;
    public final long floorPosition;
    public final long ceilingPosition;

    public SeekTimeline(TimestampConverter converter, long durationUs, long floorTime, long ceilingTime, long floorPosition, long ceilingPosition) {
        this.converter = converter;
        this.durationUs = durationUs;
        this.floorTime = floorTime;
        this.ceilingTime = ceilingTime;
        this.floorPosition = floorPosition;
        this.ceilingPosition = ceilingPosition;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public long getTimestamp() {
        return this.durationUs;
    }

    @Override
    public NodePair openStream(long timeUs) {
        SeekPoint point = new SeekPoint(timeUs, PendingSearch.nextPosition(this.converter.convertPosition(timeUs), this.floorTime, this.ceilingTime, this.floorPosition, this.ceilingPosition, 0L));
        return new NodePair(point, point);
    }
}
