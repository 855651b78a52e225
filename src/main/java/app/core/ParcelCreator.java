/*
 * Chooses the class from kind on every call: kind 7 builds ParcelableIntArray, and every other
 * kind, not only 25, builds SavedState2. createFromParcel and newArray branch on the same kind, so
 * the arrays hold the type that the creator reads.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator shared by several parcelable classes; kind picks the class built:
 * 7 ParcelableIntArray, 25 SavedState2.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 7:
                return new ParcelableIntArray(parcel);
            case 25:
            default:
                return new SavedState2(parcel);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 7:
                return new ParcelableIntArray[size];
            case 25:
            default:
                return new SavedState2[size];
        }
    }
}
