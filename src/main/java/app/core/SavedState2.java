/*
 * Parcelable holder of a selected position, a count and an enabled flag; writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState2 implements Parcelable {
    public static final Parcelable.Creator<SavedState2> CREATOR = new ParcelCreator(25);
    public int selectedPosition;
    public int count = 0;
    public boolean enabled = false;

    public SavedState2() {
    }

    public SavedState2(Parcel parcel) {
        this.selectedPosition = parcel.readInt();
        this.count = parcel.readInt();
        // enabled is written with writeInt as 1 for true and 0 for false; any other value reads
        // back false.
        this.enabled = parcel.readInt() == 1;
    }

    public SavedState2(SavedState2 savedState) {
        this.selectedPosition = savedState.selectedPosition;
        this.count = savedState.count;
        this.enabled = savedState.enabled;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.selectedPosition);
        parcel.writeInt(this.count);
        parcel.writeInt(this.enabled ? 1 : 0);
    }
}
