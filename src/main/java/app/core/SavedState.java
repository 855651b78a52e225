/*
 * Parcelable state carrying an int of flags and an optional Bundle of extras. EMPTY acts as a
 * sentinel for "no parent state". Only flags and extras go through a Parcel; superState is not
 * written.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class SavedState implements Parcelable {
  public static final SavedState EMPTY = new SavedState();

  public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator(0);

  public final Parcelable superState;
  public int flags;
  public Bundle extras;

  /**
   * Reads the fields in the same order writeToParcel writes them: flags first, then extras.
   */
  public SavedState(Parcel in) {
    this.superState = EMPTY;
    flags = in.readInt();
    extras = in.readParcelable(getClass().getClassLoader());
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.flags);
    dest.writeParcelable(this.extras, flags);
  }

  public SavedState(SavedState superState) {
    // Passing EMPTY as the parent leaves superState null.
    this.superState = superState == EMPTY ? null : superState;
  }

  public SavedState() {
    this.superState = null;
  }
}
