/*
 * One creator serves three saved-state classes; kind picks the class in both createFromParcel and
 * newArray, so the two switches must agree. The one-argument createFromParcel passes a null class
 * loader to the two-argument form.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator shared by several saved-state classes; kind picks the class built:
 * 0 SavedState, 2 SavedBooleanState, 4 SearchViewSavedState.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader) {
        switch (this.kind) {
            case 0:
                return new SavedState(in);
            case 2:
                return new SavedBooleanState(in);
            // Kind 4 and any unknown kind build a SearchViewSavedState, which is the only class
            // here that is given the class loader.
            case 4:
            default:
                return new SearchViewSavedState(in, loader);
        }
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        // A null loader reaches only SearchViewSavedState; the other kinds never take one.
        return createFromParcel(in, null);
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 0:
                return new SavedState[size];
            case 2:
                return new SavedBooleanState[size];
            case 4:
            default:
                return new SearchViewSavedState[size];
        }
    }
}
