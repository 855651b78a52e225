/*
 * A Parcelable pair of lists: fragment ids and BackStackState entries. Both constructors keep the
 * lists they are given or read, without copying them. writeToParcel writes the string list and
 * then the typed list. The Parcel constructor, reached through CREATOR, must read them back in
 * that same order.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A saved named back stack: the ids of the fragments it holds and its transactions, in the
 * order they were written.
 */
public final class SavedItem implements Parcelable {
    public static final Parcelable.Creator<SavedItem> CREATOR = new Parcelable.Creator<SavedItem>() {
        @Override
        public SavedItem createFromParcel(Parcel parcel) {
            return new SavedItem(parcel);
        }

        @Override
        public SavedItem[] newArray(int size) {
            return new SavedItem[size];
        }
    };

    public final ArrayList<String> fragments;
    public final ArrayList<BackStackState> transactions;

    public SavedItem(ArrayList<String> fragments, ArrayList<BackStackState> transactions) {
        this.fragments = fragments;
        this.transactions = transactions;
    }

    /** Reads the fields in the order writeToParcel wrote them. */
    public SavedItem(Parcel parcel) {
        this.fragments = parcel.createStringArrayList();
        this.transactions = parcel.createTypedArrayList(BackStackState.CREATOR);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(fragments);
        // A null list is written as a null marker, and createTypedArrayList then returns null, so
        // a null field survives the round trip.
        dest.writeTypedList(transactions);
    }
}
