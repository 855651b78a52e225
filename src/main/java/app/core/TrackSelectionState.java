/*
 * Immutable list of track groups with per-track selection flags, used to ask whether any selected
 * track has a given type.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class TrackSelectionState {
   public static final TrackSelectionState EMPTY;
   public final ImmutableList groups;

   static {
      ImmutableList status = ImmutableList.of();
      EMPTY = new TrackSelectionState(status);
      ArraySearch.fieldKey(0);
   }

   public TrackSelectionState(List groups) {
    // ImmutableList.copyOf rejects null elements and keeps later changes to the caller's list from
    // showing here.
    this.groups = ImmutableList.copyOf(groups);
   }

   /**
    * Groups with no selected track are skipped. For example, a video group with flags [false,
    * true] and an audio group with [false, false] give false for the audio type.
    */
   public final boolean hasSelectedTrackOfType(int trackType) {
    int groupIndex = 0;
    while (true) {
     ImmutableList groups = this.groups;
     if (groupIndex >= groups.size()) {
      return false;
     }

     TrackGroupInfo group = (TrackGroupInfo) groups.get(groupIndex);
     boolean[] trackSelected = group.trackSelected;
     int length = trackSelected.length;
     int trackIndex = 0;
     // Only the first selected track of a group is checked, since the type is per group
     while (trackIndex < length) {
      if (!trackSelected[trackIndex]) {
       trackIndex++;
       continue;
      }
      if (group.trackGroup.type == trackType) {
       return true;
      }
      break;
     }

     groupIndex++;
    }
   }

   @Override
   public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    // Equality depends on the group list alone.
    if (other != null && TrackSelectionState.class == other.getClass()) {
      return this.groups.equals(((TrackSelectionState) other).groups);
    }
    return false;
   }

   @Override
   public final int hashCode() {
    return this.groups.hashCode();
   }
}
