/*
 * Mutable timing state whose computeDeadline returns null until startOffset is set.
 */
package app.core;

public final class TimestampState {
    public boolean active;
    public long endTime;
    public Integer endOffset;
    public int count;
    public long startTime;
    public Integer startOffset;
    public boolean paused;
    public boolean enabled = true;
    public Long duration;

    public final Long computeDeadline() {
        if (this.startOffset == null) {
            return null;
        }
        long startTime = this.startTime;
        long endTime = this.endTime;
        // Equal start and end give endTime + 400, otherwise startTime + 220; e.g. start 1000 and
        // end 1500 give 1220, while start and end both 1000 give 1400.
        return Long.valueOf(startTime == endTime ? endTime + 400 : startTime + 220);
    }
}
