/*
 * A Parcelable creator that rebuilds ChildAlignment values from a parcel and makes typed arrays of
 * them.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a ChildAlignment back in the order writeToParcel wrote it: offset, fraction, then three
 * flag bytes.
 */
public final class ChildAlignmentCreator implements Parcelable.Creator<ChildAlignment> {
    @Override
    public ChildAlignment createFromParcel(Parcel parcel) {
        int offset = parcel.readInt();
        float fraction = parcel.readFloat();
        // Any non-zero byte reads as true, so each flag is restored from exactly one byte; reading
        // a field out of turn would shift every later read.
        boolean isFractionEnabled = parcel.readByte() != 0;
        boolean includePadding = parcel.readByte() != 0;
        boolean alignToBaseline = parcel.readByte() != 0;
        return new ChildAlignment(offset, fraction, isFractionEnabled, includePadding, alignToBaseline);
    }

    @Override
    public ChildAlignment[] newArray(int size) {
        return new ChildAlignment[size];
    }
}
