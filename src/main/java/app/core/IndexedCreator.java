/*
 * createFromParcel and newArray both branch on index. Index 3 means AitCommand, built from a
 * string and then an int read in that order. Any other value means BadgeState, which reads the
 * parcel itself.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator picked by index: 3 builds AitCommand, 6 (and any other) BadgeState.
 */
public final class IndexedCreator implements Parcelable.Creator {
    public final int index;

    public IndexedCreator(int index) {
        this.index = index;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        if (index == 3) {
            // AitCommand writes its url first, then its control code.
            String url = parcel.readString();
            // Reading url into a local first fixes the read order, even though the constructor
            // takes the int first.
            return new AitCommand(parcel.readInt(), url);
        }
        return new BadgeState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        if (index == 3) {
            return new AitCommand[size];
        }
        return new BadgeState[size];
    }
}
