/*
 * Parcels a width, a height and an optional int array. writeToParcel emits width, height, the
 * length and then each value, and the reading constructor takes them back in that same order.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableIntArray implements Parcelable {
    public static final Parcelable.Creator<ParcelableIntArray> CREATOR = new ParcelCreator(7);
    public int width;
    public int height;
    public int[] values;

    public ParcelableIntArray(Parcel parcel) {
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        int count = parcel.readInt();
        // A count of zero or below leaves values null, so an empty array and a null array both
        // come back as null.
        if (count > 0) {
            this.values = new int[count];
            for (int i = 0; i < count; i++) {
                this.values[i] = parcel.readInt();
            }
        }
    }


    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        int[] valuesArray = this.values;
        // A null array is written as length 0 and no values.
        int length = valuesArray != null ? valuesArray.length : 0;
        parcel.writeInt(length);
        for (int i = 0; i < length; i++) {
            parcel.writeInt(this.values[i]);
        }
    }
}
