/*
 * Accumulates what one update carries. Acks add up across calls, and once a discontinuity is set
 * it stays set, with the last reason given winning.
 */
package app.core;

/**
 * A playback info update from the playback thread: the new info, how many of the player's
 * operations it acknowledges, and the position discontinuity it reports, if any.
 */
public final class PlaybackInfoUpdate {
    public PlayerState playbackInfo;
    public int operationAcks;
    public boolean positionDiscontinuity;
    /**
     * Only meaningful while positionDiscontinuity is true; both are set together.
     */
    public int discontinuityReason;

    public PlaybackInfoUpdate(PlayerState playbackInfo) {
        this.playbackInfo = playbackInfo;
    }

    public void incrementPendingOperationAcks(int operationAcks) {
        this.operationAcks += operationAcks;
    }

    public void setPositionDiscontinuity(int discontinuityReason) {
        this.positionDiscontinuity = true;
        this.discontinuityReason = discontinuityReason;
    }
}
