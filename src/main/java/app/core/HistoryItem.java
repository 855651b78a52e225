/*
 * Parcelable pair of a fragment id and a request code. writeToParcel writes the string then the
 * int, and the Parcel constructor reads them in that same order. CREATOR relies on that order to
 * rebuild the item when state is restored.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A fragment that launched an activity for a result: its id and the request code it used, so the
 * result reaches it after the state is restored.
 */
public final class HistoryItem implements Parcelable {
    public static final Parcelable.Creator<HistoryItem> CREATOR = new Parcelable.Creator<HistoryItem>() {
        @Override
        public HistoryItem createFromParcel(Parcel parcel) {
            return new HistoryItem(parcel);
        }

        @Override
        public HistoryItem[] newArray(int size) {
            return new HistoryItem[size];
        }
    };

    public final String who;
    public final int requestCode;

    public HistoryItem(String who, int requestCode) {
        this.who = who;
        this.requestCode = requestCode;
    }

    public HistoryItem(Parcel parcel) {
        // Must read in the order writeToParcel writes, who first and then requestCode; changing
        // one side without the other scrambles restored items.
        this.who = parcel.readString();
        this.requestCode = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(who);
        dest.writeInt(requestCode);
    }
}
