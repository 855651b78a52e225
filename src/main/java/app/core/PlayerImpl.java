/*
 * Keeps the player's current PlayerState and the last reported changes. updatePlaybackInfo swaps
 * in the new state and compares timelines with equals, so a timeline change reason survives later
 * updates whose timeline is equal. The discontinuity reason and start likewise keep their last
 * values when an update reports no discontinuity, while lastPositionDiscontinuity is overwritten
 * on every update.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The player side of playback: the playback info shown to callers, the operations still waiting
 * for the playback thread to acknowledge, a pending discontinuity, the masking position used
 * while the timeline is empty, and a snapshot of each playlist item's source.
 */
public final class PlayerImpl {
    public PlayerState playbackInfo;
    public int pendingOperationAcks;
    public boolean pendingDiscontinuity;
    public int pendingDiscontinuityReason;
    /**
     * Starts at -1, an index that no window has.
     */
    public int maskingWindowIndex = -1;
    public long maskingWindowPositionMs;
    public final List mediaSourceHolderSnapshots = new ArrayList();
    public final Period period = new Period();
    /** What the last update reported: timeline change reason, discontinuity and its start. */
    public int lastTimelineChangeReason = -1;
    public boolean lastPositionDiscontinuity;
    public int lastDiscontinuityReason = -1;
    /**
     * Starts at Long.MIN_VALUE + 1, media3's unset time value, so no discontinuity start is known
     * yet.
     */
    public long lastDiscontinuityWindowStartPositionUs = -9223372036854775807L;
    /** Where video is rendered (a Surface), null for nowhere. */
    public Object videoOutput;

    public PlayerImpl(PlayerState playbackInfo) {
        this.playbackInfo = playbackInfo;
    }

    /**
     * Makes newPlaybackInfo the current info and records what changed: the timeline change
     * reason (applied only when the timeline differs) and the discontinuity, if any.
     */
    public void updatePlaybackInfo(PlayerState newPlaybackInfo, int timelineChangeReason, boolean positionDiscontinuity,
            int discontinuityReason, long discontinuityWindowStartPositionUs, int ignoreIndex, boolean repeatCurrentMediaItem) {
        PlayerState previous = this.playbackInfo;
        this.playbackInfo = newPlaybackInfo;
        // A null previous state counts as a timeline change, so the first update always records
        // its reason.
        if (previous == null || !previous.timeline.equals(newPlaybackInfo.timeline)) {
            lastTimelineChangeReason = timelineChangeReason;
        }
        lastPositionDiscontinuity = positionDiscontinuity;
        // A reason and start are stored only for a real discontinuity; otherwise the values from
        // the last one that had them remain.
        if (positionDiscontinuity) {
            lastDiscontinuityReason = discontinuityReason;
            lastDiscontinuityWindowStartPositionUs = discontinuityWindowStartPositionUs;
        }
    }

    /** Sends video to videoOutput from now on; the previous output is no longer used. */
    public void setVideoOutputInternal(Object videoOutput) {
        // Only the reference is replaced here; nothing in this method touches the previous output.
        this.videoOutput = videoOutput;
    }
}
