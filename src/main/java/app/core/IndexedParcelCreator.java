/*
 * Both methods act the same for every kind: createFromParcel always hands the parcel to
 * SavedStateData's constructor, and newArray always returns a SavedStateData array of the
 * requested size.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of the saved fragment manager state; kind 17 (the one in use) builds
 * SavedStateData.
 */
public final class IndexedParcelCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SavedStateData(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SavedStateData[size];
    }
}
