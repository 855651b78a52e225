/*
 * Click listener for a TV grid whose handler only null-checks the clicked view; the grid passed to
 * the constructor is not kept.
 */
package app.core;

import android.view.View;

import com.mivivia.android.core.ui.tv.widget.TvMemoryGridView;
import com.mivivia.android.thirdparty.tvrecyclerview.widget.TvRecyclerView;

public final class GridItemListener implements TvRecyclerView.OnItemListener {

    public GridItemListener(TvMemoryGridView view) {
    }

    @Override 
    public final void onItemClick(TvRecyclerView parent, View itemView, int position) {
        itemView.getClass();
    }
}
