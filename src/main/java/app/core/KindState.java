/*
 * Per-kind record of a queue of ready views, an in-flight counter and a target count, with equals,
 * hashCode and toString covering all three fields.
 */
package app.core;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class KindState {
    public final ConcurrentLinkedQueue readyViews;
    public final AtomicInteger inFlight;
    /**
     * volatile, so a targetCount written by one thread is visible to reads on other threads.
     */
    public volatile int targetCount;

    public KindState(int requested, int kind) {
        ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
        AtomicInteger counter = new AtomicInteger(0);
        // The 4 bit of kind forces the target to 0. Kind 4 or 6 gives 0, while kind 1 keeps the
        // requested count, so a request of 3 stays 3.
        int target = (kind & 4) != 0 ? 0 : requested;

        this.readyViews = queue;
        this.inFlight = counter;
        this.targetCount = target;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KindState)) {
            return false;
        }
        KindState peer = (KindState) other;
        if (!ObjectUtils.areEqual(
                readyViews, peer.readyViews)) {
            return false;
        }
        if (!ObjectUtils.areEqual(
                inFlight, peer.inFlight)) {
            return false;
        }
        return targetCount == peer.targetCount;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal records hash alike.
        int result = readyViews.hashCode();
        result = 31 * result + inFlight.hashCode();
        return 31 * result + targetCount;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("KindState(readyViews=");
        sb.append(readyViews);
        sb.append(", inFlight=");
        sb.append(inFlight);
        sb.append(", targetCount=");
        sb.append(targetCount);
        sb.append(")");
        return sb.toString();
    }
}
