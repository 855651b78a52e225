/*
 * Saved layout state that adds mode, ratio, lane rects and an optional ItemCache to the superclass
 * state. writeToParcel and the Parcel constructor share one field order: the superclass state,
 * mode, ratio and rects. Then comes a 0/1 presence flag; when it is 1, itemCount and the per-item
 * arrays follow. Any change to this order must be made on both sides.
 */
package app.core;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Saved state of a lane-based layout: the layout's own state, the lanes (orientation, rects, lane
 * size) and the per-position measurements.
 */
public class SavedRectState extends SavedState {
    public int mode;
    public Rect[] rects;
    public float ratio;
    public ItemCache items;

    public SavedRectState(SavedState superState) {
        super(superState);
    }

    public SavedRectState(Parcel in) {
        super(in);
        mode = in.readInt();
        ratio = in.readFloat();
        rects = in.createTypedArray(Rect.CREATOR);
        // A flag of 0 leaves items null, just as it was written.
        if (in.readInt() == 1) {
            items = new ItemCache();
            items.itemCount = in.readInt();
            items.items = in.createTypedArray(ParcelableIntArray.CREATOR);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mode);
        dest.writeFloat(ratio);
        dest.writeTypedArray(rects, flags);
        if (items == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(items.itemCount);
            // The array itself must be a ParcelableIntArray[] at runtime, as the Parcel
            // constructor creates it with createTypedArray.
            dest.writeTypedArray((ParcelableIntArray[]) items.items, flags);
        }
    }

    public static final Parcelable.Creator<SavedRectState> CREATOR = new Parcelable.Creator<SavedRectState>() {
        @Override
        public SavedRectState createFromParcel(Parcel in) {
            return new SavedRectState(in);
        }

        @Override
        public SavedRectState[] newArray(int size) {
            return new SavedRectState[size];
        }
    };
}
