/*
 * Recycle listener that, when a grid item view is recycled, stores or drops its saved view state
 * in the grid layout manager's child-state cache. It reads the needed leanback fields
 * reflectively. The save policy decides the action. Policy 2 or 3 saves the view hierarchy under
 * the position as a string, policy 1 removes any entry for that position, and any other policy
 * does nothing.
 */
package app.core;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import androidx.collection.LruCache;
import androidx.leanback.widget.BaseGridView;
import androidx.recyclerview.widget.RecyclerView;

public final class SaveStateTabListener implements RecyclerView.RecyclerListener {
    public final BaseGridView fragment;

    public SaveStateTabListener(BaseGridView fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder vh) {
        // The grid's layout manager, its child-state bundle and the bundle's fields are all
        // package-private or private in leanback.
        Object controller = HiddenAccess.get(BaseGridView.class, this.fragment, "mLayoutManager");
        controller.getClass();
        int pos = vh.getAbsoluteAdapterPosition();
        // A holder no longer tied to an adapter position reports -1 and is skipped.
        if (pos != -1) {
            Object handle = HiddenAccess.get(controller.getClass(), controller, "mChildrenStates");
            View view = vh.itemView;
            int status = HiddenAccess.get(handle.getClass(), handle, "mSavePolicy");
            if (status != 1) {
                if (status == 2 || status == 3) {
                    // The cache is fetched again for each use rather than kept in a local. A null
                    // cache skips the save.
                    if (((LruCache) HiddenAccess.get(handle.getClass(), handle, "mChildStates")) != null) {
                        String posKey = Integer.toString(pos);
                        SparseArray<Parcelable> saveState = new SparseArray<>();
                        view.saveHierarchyState(saveState);
                        ((LruCache) HiddenAccess.get(handle.getClass(), handle, "mChildStates")).put(posKey, saveState);
                        return;
                    }
                    return;
                }
                return;
            }
            LruCache store = HiddenAccess.get(handle.getClass(), handle, "mChildStates");
            // Removal is skipped when the cache is null or empty.
            if (store != null && store.size() != 0) {
                ((LruCache) HiddenAccess.get(handle.getClass(), handle, "mChildStates")).remove(Integer.toString(pos));
            }
        }
    }
}
