/*
 * Single shared marker value whose instances are all equal; loading the class also registers the
 * values 1, 2 and 3 with ArraySearch.
 */
package app.core;

import androidx.media3.common.TrackSelectionParameters;

public final class EmptyState {
    public static final EmptyState EMPTY;

    static {
        // The builder is only needed to call the constructor, which ignores it.
        TrackSelectionParameters.AudioOffloadPreferences.Builder common = new TrackSelectionParameters.AudioOffloadPreferences.Builder();
        EmptyState emptyState = new EmptyState(common);
        EMPTY = emptyState;
        ArraySearch.register(1);
        ArraySearch.register(2);
        ArraySearch.register(3);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any other EmptyState counts as equal, which is why hashCode returns one fixed value.
        return (obj instanceof EmptyState);
    }

    public final int hashCode() {
        return 29791;
    }

    public EmptyState(TrackSelectionParameters.AudioOffloadPreferences.Builder common) {
    }
}
