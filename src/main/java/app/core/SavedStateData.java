/*
 * A Parcelable snapshot of saved state: added and removed name lists, back-stack states, a
 * selected index and key, keys, saved entries and history. The parcel constructor must read fields
 * in exactly the order writeToParcel writes them, and CREATOR rebuilds instances from a parcel.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class SavedStateData implements Parcelable {

    public ArrayList addedNames;
    public ArrayList removedNames;
    public BackStackState[] items;
    public int selectedIndex;
    /**
     * These defaults apply only to the no-argument constructor; the parcel constructor replaces
     * them.
     */
    public String selectedKey = null;
    public ArrayList keys = new ArrayList();
    public ArrayList entries = new ArrayList();
    public ArrayList history;

    public SavedStateData(Parcel parcel) {
        this.addedNames = parcel.createStringArrayList();
        this.removedNames = parcel.createStringArrayList();
        this.items = parcel.createTypedArray(BackStackState.CREATOR);
        this.selectedIndex = parcel.readInt();
        this.selectedKey = parcel.readString();
        this.keys = parcel.createStringArrayList();
        this.entries = parcel.createTypedArrayList(SavedItem.CREATOR);
        this.history = parcel.createTypedArrayList(HistoryItem.CREATOR);
    }

    public SavedStateData() {
    }

    /**
     * No file descriptors are declared among the contents.
     */
    public final int describeContents() {
        return 0;
    }

    /**
     * A new field has to be written at the same position here as it is read in the parcel
     * constructor, or every later field will be misread.
     */
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.addedNames);
        dest.writeStringList(this.removedNames);
        dest.writeTypedArray(this.items, flags);
        dest.writeInt(this.selectedIndex);
        dest.writeString(this.selectedKey);
        dest.writeStringList(this.keys);
        dest.writeTypedList(this.entries);
        dest.writeTypedList(this.history);
    }

    public static final Parcelable.Creator<SavedStateData> CREATOR = new IndexedParcelCreator(17);
}
