/*
 * Captures a fragment back-stack transaction as flat arrays and strings, so it can travel through
 * a Parcel and be rebuilt later. The snapshot constructor reads the transaction's hidden fields
 * through HiddenAccess and packs each op into six ints in opCodes. It keeps the fragment's who
 * string and the op's old and new max lifecycle states in parallel lists indexed by op.
 * writeToParcel and the Parcel constructor must keep exactly the same field order, since the
 * parcel carries no field names.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

/**
 * State for recreating fragment back stack entries.
 */
public final class BackStackState implements Parcelable {
    public static final Parcelable.Creator<BackStackState> CREATOR = new StateParcelCreator(4);
    /**
     * Six ints per op, in this order: command, expanded-op flag (1 or 0), then the enter, exit,
     * pop-enter and pop-exit animations; three ops give 18 ints.
     */
    public final int[] opCodes;
    /**
     * One entry per op, null where the op has no fragment.
     */
    public final ArrayList fragmentWhos;
    /**
     * Lifecycle.State ordinals, one per op, matching the order of fragmentWhos.
     */
    public final int[] oldStates;
    public final int[] newStates;
    public final int transitionId;
    public final String name;
    public final int breadCrumbTitleResId;
    public final int breadCrumbShortTitleResId;
    public final CharSequence breadCrumbTitle;
    public final int breadCrumbShortTitleRes;
    public final CharSequence breadCrumbShortTitle;
    public final ArrayList sharedElementSourceNames;
    public final ArrayList sharedElementTargetNames;
    public final boolean reorderingAllowed;

    /**
     * Snapshots a transaction for saving. A record that was not added to the back stack fails
     * here. The transaction's fields, its ops and the fragments' ids are package-private in the
     * fragment library.
     */
    public BackStackState(
            FragmentTransaction backStackRecord
    ) {
        ArrayList ops = HiddenAccess.read(backStackRecord, "mOps");
        int opCount = ops.size();
        // Sized before the back-stack check, at six ints per op.
        this.opCodes = new int[opCount * 6];
        // Only records added to the back stack are snapshotted; any other record goes to
        // Log2.fail.
        if (HiddenAccess.<Boolean>read(backStackRecord, "mAddToBackStack")) {
            ArrayList whos = new ArrayList(opCount);
            this.fragmentWhos = whos;
            this.oldStates = new int[opCount];
            this.newStates = new int[opCount];
            // pos walks opCodes in steps of six, so op i starts at index 6*i; with opCount 2, the
            // second op fills indices 6 to 11.
            int pos = 0;

            // Each op is stored as six consecutive ints.
            for(int i = 0; i < opCount; ++i) {
                Object op = ops.get(i);
                this.opCodes[pos++] = HiddenAccess.<Integer>read(op, "mCmd");
                Fragment fragment = HiddenAccess.read(op, "mFragment");
                whos.add(fragment != null ? HiddenAccess.read(fragment, "mWho") : null);
                this.opCodes[pos++] = HiddenAccess.<Boolean>read(op, "mFromExpandedOp") ? 1 : 0;
                this.opCodes[pos++] = HiddenAccess.<Integer>read(op, "mEnterAnim");
                this.opCodes[pos++] = HiddenAccess.<Integer>read(op, "mExitAnim");
                this.opCodes[pos++] = HiddenAccess.<Integer>read(op, "mPopEnterAnim");
                this.opCodes[pos++] = HiddenAccess.<Integer>read(op, "mPopExitAnim");
                // Saved as ordinals, so restoring depends on Lifecycle.State keeping its
                // declaration order.
                this.oldStates[i] = HiddenAccess.<Lifecycle.State>read(op, "mOldMaxState").ordinal();
                this.newStates[i] = HiddenAccess.<Lifecycle.State>read(op, "mCurrentMaxState").ordinal();
            }

            this.transitionId = HiddenAccess.read(backStackRecord, "mTransition");
            this.name = HiddenAccess.read(backStackRecord, "mName");
            this.breadCrumbTitleResId = HiddenAccess.read(backStackRecord, "mIndex");
            this.breadCrumbShortTitleResId = HiddenAccess.read(backStackRecord, "mBreadCrumbTitleRes");
            this.breadCrumbTitle = HiddenAccess.read(backStackRecord, "mBreadCrumbTitleText");
            this.breadCrumbShortTitleRes = HiddenAccess.read(backStackRecord, "mBreadCrumbShortTitleRes");
            this.breadCrumbShortTitle = HiddenAccess.read(backStackRecord, "mBreadCrumbShortTitleText");
            this.sharedElementSourceNames = HiddenAccess.read(backStackRecord, "mSharedElementSourceNames");
            this.sharedElementTargetNames = HiddenAccess.read(backStackRecord, "mSharedElementTargetNames");
            this.reorderingAllowed = HiddenAccess.read(backStackRecord, "mReorderingAllowed");
        } else {
            Log2.fail("Not on back stack");
            // Ends the constructor if Log2.fail returns, raising a NullPointerException; it also
            // lets the compiler accept that the final fields stay unassigned on this path.
            throw null;
        }
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Each write here must match a read in the Parcel constructor, one for one and in the same
     * order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(this.opCodes);
        dest.writeStringList(this.fragmentWhos);
        dest.writeIntArray(this.oldStates);
        dest.writeIntArray(this.newStates);
        dest.writeInt(this.transitionId);
        dest.writeString(this.name);
        dest.writeInt(this.breadCrumbTitleResId);
        dest.writeInt(this.breadCrumbShortTitleResId);
        // TextUtils.writeToParcel keeps the text's spans, and CHAR_SEQUENCE_CREATOR reads them
        // back.
        TextUtils.writeToParcel(this.breadCrumbTitle, dest, 0);
        dest.writeInt(this.breadCrumbShortTitleRes);
        TextUtils.writeToParcel(this.breadCrumbShortTitle, dest, 0);
        dest.writeStringList(this.sharedElementSourceNames);
        dest.writeStringList(this.sharedElementTargetNames);
        // The boolean goes out as 1 or 0 and is restored as any nonzero value meaning true.
        dest.writeInt((int)(this.reorderingAllowed ? 1 : 0));
    }

    public BackStackState(Parcel parcel) {
        this.opCodes = parcel.createIntArray();
        this.fragmentWhos = parcel.createStringArrayList();
        this.oldStates = parcel.createIntArray();
        this.newStates = parcel.createIntArray();
        this.transitionId = parcel.readInt();
        this.name = parcel.readString();
        this.breadCrumbTitleResId = parcel.readInt();
        this.breadCrumbShortTitleResId = parcel.readInt();
        this.breadCrumbTitle = (CharSequence)TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        this.breadCrumbShortTitleRes = parcel.readInt();
        this.breadCrumbShortTitle = (CharSequence)TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        this.sharedElementSourceNames = parcel.createStringArrayList();
        this.sharedElementTargetNames = parcel.createStringArrayList();
        this.reorderingAllowed = parcel.readInt() != 0;
    }
}
