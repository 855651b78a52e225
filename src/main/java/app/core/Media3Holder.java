/*
 * Mutable record of a progressive period's preparation, plus the single transition out of it.
 * maybeFinishPrepare marks the holder prepared and runs onPrepared the first time it is called
 * with a seek map set and the holder not released.
 */
package app.core;

/**
 * A progressive media period's preparation state: the seek map of its stream (replaced by an
 * unseekable one when ICY headers are present), duration, whether the length is known, whether it
 * is live (data type 7) or on demand (1), and whether preparation finished.
 */
public final class Media3Holder {
    /** Told when the period's duration, seekability or liveness changes after preparation. */
    public interface Listener {
        void onSourceInfoRefreshed(long durationUs, boolean isSeekable, boolean isLive);
    }

    public final Listener listener;
    /** Run once when preparation finishes. */
    public final Runnable onPrepared;
    public Object icyHeaders;
    public StreamSource seekMap;
    public long durationUs = -9223372036854775807L;
    public boolean isLengthKnown;
    public boolean isLive;
    public int dataType = 1;
    public boolean prepared;
    public boolean released;

    public Media3Holder(Listener listener, Runnable onPrepared) {
        this.listener = listener;
        this.onPrepared = onPrepared;
    }

    /** Finishes preparation once the seek map is known (only once, and never after release). */
    public void maybeFinishPrepare() {
        if (released || prepared || seekMap == null) {
            return;
        }
        // Set before the callback runs, so a callback that calls back in returns early instead of
        // running onPrepared twice.
        prepared = true;
        // A null onPrepared is allowed.
        if (onPrepared != null) {
            onPrepared.run();
        }
    }
}
