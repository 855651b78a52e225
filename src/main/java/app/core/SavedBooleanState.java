/*
 * View saved state that adds a checked flag. writeToParcel writes it as one byte after the super
 * state, and the Parcel constructor reads it back in that order, where any nonzero byte means
 * true.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class SavedBooleanState extends View.BaseSavedState {

    public static final Parcelable.Creator<SavedBooleanState> CREATOR = new SavedStateCreator(2);
    public boolean checked;

    public SavedBooleanState(Parcel source) {
        super(source);
        this.checked = source.readByte() != 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (this.checked ? 1 : 0));
    }

    public SavedBooleanState(Parcelable superState) {
        super(superState);
    }
}
