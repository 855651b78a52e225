package app.core;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public final class SaveStateTabListener implements RecyclerView.RecyclerListener {
    public final GridItemHolder fragment;

    public SaveStateTabListener(GridItemHolder fragment) {
        this.fragment = fragment;
    }

    /**
     * Holders whose position is -1 are ignored.
     */
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder vh) {
        AnimationRunner controller = this.fragment.animationRunner;
        controller.getClass();
        int pos = vh.getAbsoluteAdapterPosition();
        if (pos != -1) {
            // With sampleSize 2 or 3, the item view's hierarchy state is saved under the position
            // as a string key. With 1, that key is removed. Both actions need an existing store;
            // any other value does nothing.
            SampleTable handle = controller.stateTable;
            View view = vh.itemView;
            int status = handle.sampleSize;
            if (status != 1) {
                if (status == 2 || status == 3) {
                    if (((Dispatcher3) handle.data) != null) {
                        String posKey = Integer.toString(pos);
                        SparseArray<Parcelable> saveState = new SparseArray<>();
                        view.saveHierarchyState(saveState);
                        ((Dispatcher3) handle.data).put(posKey, saveState);
                        return;
                    }
                    return;
                }
                return;
            }
            Dispatcher3 store = (Dispatcher3) handle.data;
            if (store != null && store.size() != 0) {
                ((Dispatcher3) handle.data).remove(Integer.toString(pos));
            }
        }
    }
}
