/*
 * Fills a leanback horizontal grid with a list of items and returns the adapter now in use, either
 * a newly built one or the existing one refilled. invoke first ends any running item animations on
 * the enclosing RecyclerView and logs the state before binding. It then suspends layout on the
 * grid for the whole rebind and restores it in a finally block, even if a step throws. Row height
 * and spacing reach the grid only when they are positive and differ from the values last stored on
 * it.
 */
package app.core;

import android.view.ViewGroup;

import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.core.ui.tv.widget.TvHorizontalGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public final class HorizontalGridBindTask implements Task {
    public final Presenter adapterContext;
    public final GameListAdapter adapter;
    public final ViewGroup shadowParent;
    public final RecyclerView recyclerView;
    public final boolean reassign;
    public final List items;
    public final int rowHeight;
    public final int horizontalSpacing;
    public final TvHorizontalGridView gridView;
    public final int typeIndex;

    /**
     * Argument order differs from field order: i is rowHeight, i2 is horizontalSpacing, and i3 is
     * typeIndex, which is passed to the focus highlight setup.
     */
    public HorizontalGridBindTask(RecyclerView recyclerView, TvHorizontalGridView tvHorizontalGridView, boolean z, List list, int i, int i2, Presenter recyclerAdapter, int i3, GameListAdapter gameListAdapter, ViewGroup viewGroup) {
        this.recyclerView = recyclerView;
        this.gridView = tvHorizontalGridView;
        this.reassign = z;
        this.items = list;
        this.rowHeight = i;
        this.horizontalSpacing = i2;
        this.adapterContext = recyclerAdapter;
        this.typeIndex = i3;
        this.adapter = gameListAdapter;
        this.shadowParent = viewGroup;
    }

    @Override // app.core.Task
    public final Object invoke() {
        GameListAdapter gameListAdapter;
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            // Running animations are finished at once, so the rebind starts from settled item
            // views.
            if (itemAnimator != null && itemAnimator.isRunning()) {
                itemAnimator.endAnimations();
            }
        }
        TvHorizontalGridView tvHorizontalGridView = this.gridView;
        int identityHashCode = System.identityHashCode(tvHorizontalGridView);
        MathUtils.checkRadix(16);
        // The identity hash in hex gives a short label that tells grids apart in the log line; for
        // example, an identity hash of 255 logs as grid=ff.
        String num = Integer.toString(identityHashCode, 16);
        num.getClass();
        List list = this.items;
        int size = list.size();
        boolean z = this.reassign;
        ProfileUtils.logAnimatorSnapshot("horizontal_bind_pre", recyclerView, "grid=" + num + " reassign=" + z + " items=" + size);
        ProfileUtils.logAnimatorSnapshot("horizontal_grid_pre", tvHorizontalGridView, "reassign=" + z);
        // Layout stays suppressed until the finally block, so adding items one at a time does not
        // trigger a layout pass per item.
        tvHorizontalGridView.suppressLayout(true);
        try {
            int i = this.rowHeight;
            // savedRow holds the last height applied; a zero or negative rowHeight keeps the
            // current height.
            if (i > 0 && tvHorizontalGridView.savedRow != i) {
                tvHorizontalGridView.setRowHeight(i);
                tvHorizontalGridView.savedRow = i;
            }
            int i2 = this.horizontalSpacing;
            if (i2 > 0 && tvHorizontalGridView.savedColumn != i2) {
                tvHorizontalGridView.setHorizontalSpacing(i2);
                tvHorizontalGridView.savedColumn = i2;
            }
            // Limits the grid's pool to 12 recycled views of view type 0.
            tvHorizontalGridView.getRecycledViewPool().setMaxRecycledViews(0, 12);
            // Reassign path: a new GameListAdapter, wrapped in an ItemBridgeAdapter, replaces the
            // grid's adapter. The grid is then recorded in a WeakHashMap against a WeakReference
            // to the new adapter, so the record keeps neither of them alive.
            if (z) {
                gameListAdapter = new GameListAdapter(this.adapterContext);
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    gameListAdapter.add(it.next());
                }
                ItemBridgeAdapter headerAdapter = new ItemBridgeAdapter(gameListAdapter);
                FocusHighlightHelper.setupBrowseItemFocusHighlight(headerAdapter, this.typeIndex, false);
                tvHorizontalGridView.setAdapter(headerAdapter);
                FeatureLogger featureLogger = RowBinder.holders;
                featureLogger.getClass();
                ((WeakHashMap) featureLogger.refs).put(tvHorizontalGridView, new WeakReference(gameListAdapter));
            } else {
                // Reuse path: this.adapter must be non-null here; its items are cleared and then
                // refilled from the list.
                gameListAdapter = this.adapter;
                gameListAdapter.getClass();
                ArrayList arrayList = gameListAdapter.items;
                if (arrayList.size() > 0) {
                    int size2 = arrayList.size();
                    // For 5 old items this clears them all with one notifyRangeRemoved(0, 5)
                    // rather than five single removals.
                    if (size2 != 0) {
                        arrayList.clear();
                        gameListAdapter.observable.notifyRangeRemoved(0, size2);
                    }
                }
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    gameListAdapter.add(it2.next());
                }
            }
            // The shadow parent is prepared after the adapter is in place, while layout is still
            // suppressed.
            ShadowChrome.prepareShadowParent(this.shadowParent, tvHorizontalGridView);
            return gameListAdapter;
        } finally {
            tvHorizontalGridView.suppressLayout(false);
        }
    }
}
