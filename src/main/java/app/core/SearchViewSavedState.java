/*
 * Saves whether the search view is iconified along with the parent's state. The flag is written
 * after the superclass data as a boxed Boolean and read back in the same order.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A {@code Parcelable} representing the {@code SearchView}'s state.
 */
public final class SearchViewSavedState extends androidx.customview.view.AbsSavedState {
    public static final Parcelable.Creator<SearchViewSavedState> CREATOR = new SavedStateCreator(4);

    public boolean iconified;

    @Override
    public String toString() {
        return HashUtils.appendAndBuild(new StringBuilder("SearchView.SavedState{")
                .append(Integer.toHexString(System.identityHashCode(this)))
                .append(" isIconified="), iconified, "}");
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeValue(Boolean.valueOf(iconified));
    }

    public SearchViewSavedState(Parcelable superState) {
        super(superState);
    }

    public SearchViewSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // Unboxing throws if the parcel held null instead of a Boolean.
        iconified = (Boolean) in.readValue(null);
    }

}
