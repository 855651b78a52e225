/*
 * Tab listener that stores a grid's focused index in the grid's edge-focus store, keyed by the
 * grid's memoryKey. Only onTabChanged does any work.
 */
package app.core;

import com.mivivia.android.core.ui.tv.widget.TvDpadGridView;

public final class LibraryGridListener implements TabEventListener {
    public final TvDpadGridView gridView;

    /**
     * @param gridView the grid view whose memoryKey is used when saving focus
     */
    public LibraryGridListener(TvDpadGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onTabChanged(GridLayoutManager2 page, int index) {
        // getClass() throws NullPointerException on a null page or key. The other two callbacks do
        // nothing but this check.
        page.getClass();
        int threshold = gridView.focusThreshold;
        // With focusThreshold 4, index 6 is stored under memoryKey and index 2 is ignored. -1 is
        // excluded even when the threshold is negative.
        if (index >= threshold && index != -1) {
            FocusIndexStore fis = gridView.edgeFocusListener;
            if (fis == null) return;
            String key = gridView.memoryKey;
            key.getClass();
            fis.positions.put(key, index);
        }
    }

    @Override
    public void onTabFocused(GridLayoutManager2 page) {
        page.getClass();
    }

    @Override
    public void onTabBound(GridLayoutManager2 page, androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
        page.getClass();
        holder.getClass();
    }
}
