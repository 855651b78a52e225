/*
 * Mutable description of one media period: its uid and id, owning window index, duration, position
 * within the window, placeholder flag and AdPlaybackState. set overwrites every field at once, and
 * equals and hashCode compare every field, so one instance can be reused and compared by value.
 * The ad queries read group counts, per-ad durations and states from the ad playback state but
 * take each group's time as 0, so position lookups place every group at the start of the period.
 * isAdGroupPlayed and removeTrailingAdGroup return false for every index.
 */
package app.core;

import androidx.media3.common.AdPlaybackState;

public final class Period {

    public Object id;

    public int windowIndex;

    public long durationUs;

    public long positionInWindowUs;

    public boolean isPlaceholder;

    public AdPlaybackState adPlaybackState;

    public Object uid;

    static {
        HashUtils.keysOf(0, 1, 2, 3, 4);
    }

    public Period() {
        // Starts at AdPlaybackState.NONE so hashCode and equals can read the ad state before set
        // is called; passing null to set would make hashCode throw.
        this.adPlaybackState = AdPlaybackState.NONE;
    }

    public final void set(Object uid, Object id, int windowIndex, long durationUs, long positionInWindowUs,
            AdPlaybackState adPlaybackState, boolean isPlaceholder) {
        this.uid = uid;
        this.id = id;
        this.windowIndex = windowIndex;
        this.durationUs = durationUs;
        this.positionInWindowUs = positionInWindowUs;
        this.adPlaybackState = adPlaybackState;
        this.isPlaceholder = isPlaceholder;
    }

    @Override
    public final int hashCode() {
        Object uid = this.uid;
        // The seed 217 is 7 * 31. Each field is folded in as h * 31 + value, and each long is
        // reduced to an int by XOR-ing its high and low halves; for example 1L << 32 becomes 1.
        // The ad state hash is added last, without a further multiply.
        int hashCode = (uid == null ? 0 : uid.hashCode()) + 217;
        Object id = this.id;
        int hashCode2 = this.adPlaybackState.hashCode()
                + ((((((hashCode * 31
                + (id != null ? id.hashCode() : 0))
                * 31
                + this.windowIndex)
                * 31
                + (int) (this.durationUs ^ (this.durationUs >>> 32)))
                * 31
                + (int) (this.positionInWindowUs ^ (this.positionInWindowUs >>> 32)))
                * 31
                + (this.isPlaceholder ? 1 : 0))
                * 31);
        return hashCode2;
    }

    public final long getAdDurationUs(int groupIndex, int adIndex) {
        AdPlaybackState.AdGroup group = this.adPlaybackState.getAdGroup(groupIndex);
        // A count of -1 yields -9223372036854775807L, the value the position checks also treat as
        // an unknown period duration; an adIndex past the durations array throws.
        return group.count != -1
                ? group.durationsUs[adIndex]
                : -9223372036854775807L;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && Period.class.equals(obj.getClass())) {
            Period period = (Period) obj;
            if (ArraySearch.areEqual(this.uid, period.uid)
                    && ArraySearch.areEqual(this.id, period.id)
                    && this.windowIndex == period.windowIndex
                    && this.durationUs == period.durationUs
                    && this.positionInWindowUs == period.positionInWindowUs
                    && this.isPlaceholder == period.isPlaceholder
                    && ArraySearch.areEqual(this.adPlaybackState, period.adPlaybackState)) {
                return true;
            }
        }
        return false;
    }

    public final int getAdGroupIndexForPositionUs(long positionUs) {
        AdPlaybackState schedule = this.adPlaybackState;
        long periodDurationUs = this.durationUs;
        int groupCount = schedule.adGroupCount;
        // Example: with durationUs 10_000_000, position 10_000_000 returns -1, as does
        // Long.MIN_VALUE; with an unknown duration, only Long.MIN_VALUE returns -1 here.
        if (positionUs == Long.MIN_VALUE || (periodDurationUs != -9223372036854775807L && positionUs >= periodDurationUs)) {
            return -1;
        }
        int index = 0;
        while (index < groupCount) {
            schedule.getAdGroup(index).getClass();
            schedule.getAdGroup(index).getClass();
            // Group times are 0 here: a group lies after a negative position and counts if it still has ads to play.
            if (0 > positionUs) {
                AdPlaybackState.AdGroup group = schedule.getAdGroup(index);
                int count = group.count;
                // A group qualifies when its count is -1 or its next ad index is below the count;
                // for position -5 and a group with count 2 and next index 0, that group is
                // returned. For any position of 0 or more, no group qualifies and -1 results.
                if (count == -1 || group.getNextAdIndexToPlay(-1) < count) {
                    break;
                }
                index++;
            } else {
                index++;
            }
        }
        return index < groupCount ? index : -1;
    }

    public final int getAdGroupIndexAfterPositionUs(long positionUs) {
        AdPlaybackState schedule = this.adPlaybackState;
        // The scan starts at the last group. A Long.MIN_VALUE position skips the loop and keeps
        // the last group; any position of 0 or more stops at once on it; a negative one steps past
        // every group to -1.
        int index = schedule.adGroupCount - 1;
        schedule.isLivePostrollPlaceholder(index);
        while (index >= 0 && positionUs != Long.MIN_VALUE) {
            schedule.getAdGroup(index).getClass();
            if (positionUs >= 0) {
                break;
            }
            index--;
        }
        if (index >= 0) {
            AdPlaybackState.AdGroup group = schedule.getAdGroup(index);
            int count = group.count;
            if (count != -1) {
                int adIndex = 0;
                while (true) {
                    // A group with a known count is kept only if some ad has state 0 or 1: states
                    // [3, 1] stop at the second ad and keep the group, while [3, 3] run out and
                    // give -1. A count of -1 keeps the group unchecked.
                    if (adIndex >= count) {
                        index = -1;
                        break;
                    }
                    int state = group.states[adIndex];
                    if (state != 0) {
                        if (state == 1) {
                            break;
                        }
                    } else {
                        break;
                    }
                    adIndex++;
                }
            }
        } else {
            index = -1;
        }
        return index;
    }

    /**
     * Returns 0 for every group, after reading the group.
     */
    public final long getAdGroupTimeUs(int groupIndex) {
        this.adPlaybackState.getAdGroup(groupIndex).getClass();
        return 0;
    }

    public final boolean isAdGroupPlayed(int groupIndex) {
        this.adPlaybackState.getAdGroup(groupIndex).getClass();
        return false;
    }

    public final int getFirstAdIndexToPlay(int groupIndex) {
        AdPlaybackState.AdGroup group = this.adPlaybackState.getAdGroup(groupIndex);
        // Starting from -1 asks for the first ad in the group that is still to be played.
        return group.getNextAdIndexToPlay(-1);
    }

    /**
     * Returns false for every index, so no group is ever reported as removed.
     */
    public final boolean removeTrailingAdGroup(int groupIndex) {
        AdPlaybackState playback = this.adPlaybackState;
        if (groupIndex == playback.adGroupCount - 1) {
            playback.isLivePostrollPlaceholder(groupIndex);
        }
        return false;
    }
}
