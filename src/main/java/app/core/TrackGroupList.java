/*
 * An immutable list of media TrackGroups with value equality and a lazily cached hash. The
 * constructor copies the groups into an ImmutableList and logs each duplicate pair it finds
 * without throwing. EMPTY holds no groups.
 */
package app.core;

import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Log;

import com.google.common.collect.ImmutableList;

public final class TrackGroupList {
    public static final TrackGroupList EMPTY = new TrackGroupList();

    static {
        ArraySearch.fieldKey(0);
    }

    public final ImmutableList trackGroups;
    public final int length;
    public int hash;

    public TrackGroupList(TrackGroup... trackGroups) {
        // ImmutableList.copyOf rejects null elements with NullPointerException.
        this.trackGroups = ImmutableList.copyOf(trackGroups);
        this.length = trackGroups.length;
        // The check compares every pair once, n(n-1)/2 comparisons for n groups. For example, 4
        // groups give 6 comparisons, and each equal pair logs one error.
        int i = 0;
        while (i < this.trackGroups.size()) {
            int i2 = i + 1;
            int i3 = i2;
            while (i3 < this.trackGroups.size()) {
                if (this.trackGroups.get(i).equals(this.trackGroups.get(i3))) {
                    Log.e("TrackGroupArray", "", new IllegalArgumentException("Multiple identical TrackGroups added to one TrackGroupArray."));
                }
                i3++;
            }
            i = i2;
        }
    }

    public final TrackGroup get(int i) {
        return (TrackGroup) this.trackGroups.get(i);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TrackGroupList.class != obj.getClass()) {
            return false;
        }
        TrackGroupList trackGroupList = (TrackGroupList) obj;
        // length is compared first as a cheap check before element-wise list equality.
        return this.length == trackGroupList.length && this.trackGroups.equals(trackGroupList.trackGroups);
    }

    @Override
    public final int hashCode() {
        // A stored 0 means the hash has not been computed, so a list whose real hash is 0
        // recomputes it on every call.
        if (this.hash == 0) {
            this.hash = this.trackGroups.hashCode();
        }
        return this.hash;
    }
}
