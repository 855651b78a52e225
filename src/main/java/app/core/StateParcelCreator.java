/*
 * Rebuilds saved back stack entries from a parcel for Android's Parcelable machinery, and sizes
 * arrays of them.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of the saved fragment back stack entries; kind 4 (the one in use) builds
 * BackStackState.
 */
public final class StateParcelCreator implements Parcelable.Creator {
    public final int kind;

    public StateParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // kind is never checked, so every instance builds a BackStackState, whatever its kind.
        return new BackStackState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BackStackState[size];
    }
}
