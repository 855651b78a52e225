/*
 * Immutable record of a media3 TrackGroup with a support value and a selected flag per track,
 * copied from the caller's arrays. Both arrays must have one entry per track. equals and hashCode
 * use the group, the adaptive flag and both arrays' contents; length is left out because it
 * follows from the group.
 */
package app.core;

import androidx.media3.common.TrackGroup;

import java.util.Arrays;

public final class TrackGroupInfo {
    public final TrackGroup trackGroup;
    public final int length;
    public final int[] trackSupport;
    public final boolean[] trackSelected;
    public final boolean adaptiveSupported;

    static {
        ArraySearch.check(0);
        ArraySearch.check(1);
        ArraySearch.check(3);
        ArraySearch.check(4);
    }

    public TrackGroupInfo(TrackGroup trackGroup, boolean adaptive, int[] support, boolean[] selected) {
        this.trackGroup = trackGroup;
        this.length = trackGroup.length;
        Assertions2.checkArgument(this.length == support.length && this.length == selected.length);
        // Adaptive needs at least two tracks; for example, adaptive true with a one-track group
        // gives false.
        this.adaptiveSupported = adaptive && this.length > 1;
        // Cloned so that later writes to the caller's arrays do not change this record.
        this.trackSupport = (int[]) support.clone();
        this.trackSelected = (boolean[]) selected.clone();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            Class<?> cls = obj.getClass();
            if (TrackGroupInfo.class == cls) {
                TrackGroupInfo trackGroupInfo = (TrackGroupInfo) obj;
                return this.adaptiveSupported == trackGroupInfo.adaptiveSupported && this.trackGroup.equals(trackGroupInfo.trackGroup) && Arrays.equals(this.trackSupport, trackGroupInfo.trackSupport) && Arrays.equals(this.trackSelected, trackGroupInfo.trackSelected);
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Equals ((group × 31 + adaptive) × 31 + supportHash) × 31 + selectedHash, where adaptive
        // counts as 1 or 0; this matches the fields equals compares.
        return Arrays.hashCode(this.trackSelected) + ((Arrays.hashCode(this.trackSupport) + (((this.trackGroup.hashCode() * 31) + (this.adaptiveSupported ? 1 : 0)) * 31)) * 31);
    }
}
