/*
 * A stateless UI event for the logout-success toast. All instances are equal, and the message
 * resource id serves as the hash code and appears in toString.
 */
package app.core;

import com.mivivia.android.R;

public final class ShowToast implements UiEvent {
    @Override
    public final boolean equals(Object o1) {
        return this == o1 || o1 instanceof ShowToast;
    }

    @Override
    public final int hashCode() {
        return R.string.mine_logout_success;
    }

    @Override
    public final String toString() {
        return TextUtils2.joinWithNumber(R.string.mine_logout_success, "ShowToast(messageRes=", ")");
    }
}
