/*
 * Holds the state of one seek bisection. The time and byte bounds are mutable so a caller can
 * narrow them, and nextPosition turns the current bounds into the next byte offset to probe.
 */
package app.core;

/**
 * One binary search for a seek target: the target time and the value searched for, the current
 * time and byte bounds, and the byte position to probe next.
 */
public final class PendingSearch {
    public final long targetTime;
    public final long targetValue;
    public long floorTime;
    public long ceilingTime;
    public long floorPosition;
    public long ceilingPosition;
    /** Approximate bytes per frame, stepped back from each estimate (0 when unknown). */
    public long stepSize;
    public long nextSearchPosition;

    public PendingSearch(long targetTime, long targetValue, long floorTime, long ceilingTime, long floorPosition, long ceilingPosition) {
        this.targetTime = targetTime;
        this.targetValue = targetValue;
        this.floorTime = floorTime;
        this.ceilingTime = ceilingTime;
        this.floorPosition = floorPosition;
        this.ceilingPosition = ceilingPosition;
        // stepSize is still 0 at this point, so the first probe has no one-frame step back.
        this.nextSearchPosition = nextPosition(targetValue, floorTime, ceilingTime, floorPosition, ceilingPosition, this.stepSize);
    }

    /**
     * Estimates where targetValue lies by linear interpolation between the bounds, stepped back by
     * one frame and a 5% margin, kept within [floorPosition, ceilingPosition - 1]. Bounds one unit
     * apart give floorPosition.
     */
    public static long nextPosition(long targetValue, long floorTime, long ceilingTime, long floorPosition, long ceilingPosition, long stepSize) {
        // Bounds that touch end the search. Past this check ceilingTime - floorTime is at least 2,
        // so the division cannot be by zero.
        if (floorPosition + 1 >= ceilingPosition || floorTime + 1 >= ceilingTime) {
            return floorPosition;
        }
        // The distance is measured from targetValue, not targetTime, against the time bounds.
        long timeToSeek = targetValue - floorTime;
        float bytesPerTimeUnit = (float) (ceilingPosition - floorPosition) / (ceilingTime - floorTime);
        long bytesToSkip = (long) (timeToSeek * bytesPerTimeUnit);
        long margin = bytesToSkip / 20;
        // With bytes 1000 to 11000, times 0 to 100, target 50 and stepSize 0: the rate is 100
        // bytes per unit, the skip 5000, the margin 250, so the estimate is 5750.
        long estimate = floorPosition + bytesToSkip - stepSize - margin;
        // A target before floorTime gives a negative skip, and the max clamps it to floorPosition.
        return Math.max(floorPosition, Math.min(estimate, ceilingPosition - 1));
    }
}
