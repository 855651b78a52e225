/*
 * Feeds a RecyclerView with a mix of filter rows and game cards held in one list. setItems diffs
 * the incoming list against the current one, swaps the contents and then dispatches the changes.
 * Filter rows come from a pre-inflated pool, or are inflated on a miss, and are bound through
 * FilterBinder. Cards are created and bound inside timed ScrollTracker calls that receive the
 * column count and spacing. The RecyclerView remembered on attach is the fallback parent for card
 * binds, and preloadVisibleCards schedules deferred binds for the cards on screen.
 */
package app.core;

import android.content.Context;
import android.os.SystemClock;
import android.os.Trace;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.rubensousa.dpadrecyclerview.layoutmanager.PivotLayoutManager;
import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow;
import com.mivivia.android.core.ui.tv.widget.TvDpadGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds FilterRow and GameRow entries, shown as view types 0 and 1; every callback reports
 * noWhenBranchMatched for any other entry type.
 */
public final class GameLibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Gap between neighbouring cards, in the same units as the parent's width; it goes to LazyTask
     * and CardBindTask together with columnCount.
     */
    public final int spacing;
    /**
     * Passed unchanged into every CardBindTask built in onBindViewHolder.
     */
    public final TvRowFunction cardBindCallback;
    /**
     * Set when the adapter is attached and cleared on detach from that same view; onBindViewHolder
     * falls back to it when a card's view has no ViewGroup parent yet.
     */
    public RecyclerView recyclerView;
    /**
     * The single backing list. Only setItems replaces its contents, and every entry is cast to
     * FilterRowContract, so other element types fail with ClassCastException.
     */
    public final ArrayList items = new ArrayList();
    public final FilterBinder filterBinder;
    /**
     * Receives each filter row's view when its holder is recycled.
     */
    public final TvRowFunction filterRowRecycler;

    public final int columnCount;

    /**
     * Parameter order is filter binder, recycle callback for filter rows, column count, spacing,
     * then card bind callback; the two ints are easy to swap.
     */
    public GameLibraryAdapter(FilterBinder filterBinder, TvRowFunction tvRowFunction, int i, int i2, TvRowFunction tvRowFunction2) {
        this.filterBinder = filterBinder;
        this.filterRowRecycler = tvRowFunction;
        this.columnCount = i;
        this.spacing = i2;
        this.cardBindCallback = tvRowFunction2;
    }

    /**
     * A card's width: columnCount cards and the spacing between them fill the parent's width
     * inside its padding; 0 while the parent has no width yet.
     */
    public static int cardWidth(ViewGroup parent, int columnCount, int spacing) {
        // Example: width 1000 with padding 20 on each side gives inner 960; with 4 columns and
        // spacing 16 the result is (960 - 3 * 16) / 4 = 228.
        int inner = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // The columnCount < 1 check keeps the division from hitting zero. Integer division drops
        // any remainder, so the cards and gaps can fall a few pixels short of the inner width.
        return inner <= 0 || columnCount < 1 ? 0 : (inner - spacing * (columnCount - 1)) / columnCount;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    // View type 0 is the filter row, 1 is a game card.
    @Override
    public final int getItemViewType(int i) {
        FilterRowContract filterRowContract = (FilterRowContract) this.items.get(i);
        if (filterRowContract instanceof FilterRow) {
            return 0;
        }
        if (filterRowContract instanceof GameRow) {
            return 1;
        }
        // The error is only reported; the entry is then treated as a filter row.
        ErrorReporter.unexpectedBranch();
        return 0;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FilterRowContract filterRowContract = (FilterRowContract) this.items.get(i);
        if (filterRowContract instanceof FilterRow) {
            int i2 = FilterRowViewHolder.TYPE;
            FilterRowViewHolder filterRowViewHolder = (FilterRowViewHolder) viewHolder;
            FilterRowUi filterRowUi = ((FilterRow) filterRowContract).ui;
            View view = filterRowViewHolder.row;
            filterRowUi.getClass();
            FilterBinder filterBinder = this.filterBinder;
            filterBinder.getClass();
            int i3 = filterRowUi.kind;
            // Only kind 0 gets the top margin. Every other kind gets top padding 0, which also
            // wipes a margin left on a recycled row from an earlier kind-0 bind. Left, right and
            // bottom padding are kept.
            int dimensionPixelSize = (i3 == 0 ? view.getResources().getDimensionPixelSize(R.dimen.game_library_filter_margin_top) : 0);
            view.setPadding(view.getPaddingLeft(), dimensionPixelSize, view.getPaddingRight(), view.getPaddingBottom());
            // The kind, the padded view and the row's UI data all go to the binder.
            filterBinder.bind(i3, view, filterRowUi);
            return;
        }
        if (filterRowContract instanceof GameRow) {
            // Before the holder's view is attached, its parent may be null or not a ViewGroup;
            // both cases fall through to the adapter's remembered RecyclerView.
            ViewParent parent = viewHolder.itemView.getParent();
            if (!(parent instanceof ViewGroup)) {
                parent = null;
            }
            ViewGroup viewGroup2 = (ViewGroup) parent;
            if (viewGroup2 == null) {
                viewGroup2 = this.recyclerView;
            }
            if (viewGroup2 == null) {
                // With neither a parent nor an attached RecyclerView, the card is left unbound for
                // now.
                return;
            }
            TileViewHolder tileViewHolder = (TileViewHolder) viewHolder;
            GameCardData gameCardData = ((GameRow) filterRowContract).data;
            Objects.requireNonNull(gameCardData);
            TvRowFunction cardBindCallback = this.cardBindCallback;
            cardBindCallback.getClass();
            ((ScrollTracker) ScrollTracker.instance).timeCall("card_bind", "gameLibrary", "id=" + (gameCardData.gameId.length() == 0 ? String.valueOf(gameCardData.id) : gameCardData.gameId), new CardBindTask(tileViewHolder, cardBindCallback, gameCardData, viewGroup2, this.columnCount, this.spacing));
            return;
        }
        ErrorReporter.unexpectedBranch();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            int i2 = FilterRowViewHolder.TYPE;
            CardPrewarmController preinflateLibrary = LobbyTabPreinflater.tabController;
            CardPrewarmController cardController = LobbyTabPreinflater.tabController;
            FilterKind kind = FilterKind.FILTER;
            // Prefer a pre-inflated filter row; otherwise inflate one and refill the pool.
            final View viewTakeView = cardController.takeView(kind);
            View view = viewTakeView;
            if (viewTakeView != null) {
                // poolSize is read after takeView, so the trace and log report how many pooled
                // filter views are left.
                Trace.beginSection("filter_row_inflate_hit readyLeft=" + cardController.poolSize(kind));
                try {
                    final Object objPoolSize = cardController.poolSize(kind);
                    ScrollTracker.instance.logEvent(
                            "filter_row_inflate_hit",
                            "readyLeft=" + (objPoolSize),
                            "gameLibrary"
                    );
                    view = viewTakeView;
                } finally {
                    Trace.endSection();
                }
            } else {
                Trace.beginSection("filter_row_inflate_miss ready=" + cardController.poolSize(kind));
                try {
                    final Object objPoolSize2 = cardController.poolSize(kind);
                    ScrollTracker.instance.logEvent(
                            "filter_row_inflate_miss",
                            "ready=" + (objPoolSize2),
                            "gameLibrary"
                    );
                    LayoutInflater layoutInflaterFrom = LayoutInflater.from(viewGroup.getContext());
                    // attachToRoot is false because the RecyclerView adds the holder's view
                    // itself.
                    View viewInflate = layoutInflaterFrom.inflate(R.layout.item_game_library_filter_row, viewGroup, false);
                    viewInflate.getClass();
                    view = viewInflate;
                    Context context = viewGroup.getContext();
                    context.getClass();
                    // The refill asks only for the filter kind and runs after this view is
                    // inflated, so it serves later creations.
                    LobbyTabPreinflater.preinflateTabs(
                            context,
                            viewGroup,
                            ListUtils.singleList(kind),
                            null
                    );
                } finally {
                    Trace.endSection();
                }
            }
            // Views from both paths must be TvMemoryTabRow. The row container is made
            // non-focusable in touch and non-touch mode alike, so pooled and fresh rows behave the
            // same.
            TvMemoryTabRow tvMemoryTabRow = (TvMemoryTabRow) view;
            tvMemoryTabRow.setFocusable(false);
            tvMemoryTabRow.setFocusableInTouchMode(false);
            return new FilterRowViewHolder(tvMemoryTabRow);
        }
        if (i != 1) {
            // Unlike getItemViewType, which reports and falls back, an unknown view type here
            // throws.
            throw new IllegalStateException(("unknown viewType=" + i).toString());
        }
        // The card holder is built inside a timed "card_create" call with an empty label, and the
        // call's result is cast to TileViewHolder.
        final TileViewHolder tileViewHolder = (TileViewHolder) ((ScrollTracker) ScrollTracker.instance).timeCall("card_create", "gameLibrary", "", new LazyTask(viewGroup, this.columnCount, this.spacing, 0));
        return tileViewHolder;
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // The reference is cleared only if the detach comes from the view it points to, so a
        // detach from another RecyclerView keeps the current one.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        Objects.requireNonNull(viewHolder);
        if (viewHolder instanceof FilterRowViewHolder) {
            int i = FilterRowViewHolder.TYPE;
            FilterRowViewHolder filterRowViewHolder = (FilterRowViewHolder) viewHolder;
            this.filterRowRecycler.getClass();
            // Filter row cleanup is left entirely to the callback given at construction.
            this.filterRowRecycler.invoke(filterRowViewHolder.row);
            return;
        }
        if (viewHolder instanceof TileViewHolder) {
            TileViewHolder tileViewHolder = (TileViewHolder) viewHolder;
            // Clearing the pending bind, cached data and item means a reused holder starts without
            // the previous card's state; preloadVisibleCards compares header against new data.
            tileViewHolder.pendingBind = null;
            tileViewHolder.header = null;
            tileViewHolder.subtitle = null;
            HeaderViews headerViews = tileViewHolder.binding;
            FrameLayout frameLayout = (FrameLayout) headerViews.root;
            ImageView imageView = (ImageView) headerViews.cover;
            // Both click targets drop their listeners so a recycled card cannot fire actions for
            // the game it showed before.
            frameLayout.setOnClickListener(null);
            ((TextView) headerViews.badge).setOnClickListener(null);
            tileViewHolder.item = null;
            // Glide.clear cancels any load still in flight for the cover and frees it, so an old
            // cover cannot appear on the card's next bind.
            Glide.with(imageView).clear(imageView);
            CompatUtils.recycleViewHolder(tileViewHolder);
        }
    }

    /**
     * The order matters. The diff must be computed while items still holds the old list, and the
     * new entries must be in place before dispatchUpdatesTo, because its notify calls make the
     * RecyclerView read the new contents. The entries are added into the adapter's own list, not
     * kept as the caller's list object.
     */
    public final void setItems(List myGamesView) {
        ScrollTracker scrollTracker = (ScrollTracker) ScrollTracker.instance;
        ArrayList arrayList = this.items;
        // Timing label, for example "old=10 new=12".
        String string = "old=" + arrayList.size() + " new=" + myGamesView.size();
        long jElapsedRealtime = SystemClock.elapsedRealtime();
        try {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new FeedDiffCallback(arrayList, myGamesView));
            arrayList.clear();
            arrayList.addAll(myGamesView);
            diffResult.dispatchUpdatesTo(this);
        } finally {
            // The elapsed time is recorded in finally, so it is logged even when the diff or
            // dispatch throws.
            HashUtils.recordElapsed(jElapsedRealtime, scrollTracker, "library_setItems_diff", string);
        }
    }

    /**
     * Schedules a deferred bind for each visible game card that already has a bound
     * TileViewHolder; it does nothing while card pre-inflation is paused.
     */
    public final void preloadVisibleCards(RecyclerView recyclerView) {
        Objects.requireNonNull(recyclerView);
        if (CardPreinflater.isPaused()) {
            return;
        }
        // Visible range: from the dpad grid's pivot layout, else the grid layout manager, else the attached children.
        ViewParent parent = recyclerView.getParent();
        PositionRange positionRange = null;
        // The pivot layout is read from the dpad grid's own RecyclerView, not from the argument.
        // It is used only when both ends of the range are known (not -1).
        TvDpadGridView tvDpadGridView = parent instanceof TvDpadGridView ? (TvDpadGridView) parent : null;
        if (tvDpadGridView != null) {
            RecyclerView.LayoutManager gridLayout = tvDpadGridView.recyclerView.getLayoutManager();
            PivotLayoutManager pivotLayoutManager = gridLayout instanceof PivotLayoutManager ? (PivotLayoutManager) gridLayout : null;
            int iFindVisiblePosition = -1;
            int iFindVisiblePosition2;
            if (pivotLayoutManager != null) {
                iFindVisiblePosition2 = pivotLayoutManager.findFirstVisibleItemPosition();
                iFindVisiblePosition = pivotLayoutManager.findLastVisibleItemPosition();
            } else {
                iFindVisiblePosition2 = -1;
            }
            if (iFindVisiblePosition2 != -1 && iFindVisiblePosition != -1) {
                positionRange = new PositionRange(iFindVisiblePosition2, iFindVisiblePosition);
            }
        }
        if (positionRange == null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            GridLayoutManager gridLayoutManager = layoutManager instanceof GridLayoutManager ? (GridLayoutManager) layoutManager : null;
            if (gridLayoutManager != null) {
                int iD1 = gridLayoutManager.findFirstVisibleItemPosition();
                int iE1 = gridLayoutManager.findLastVisibleItemPosition();
                if (iD1 != -1 && iE1 != -1) {
                    positionRange = new PositionRange(iD1, iE1);
                }
            }
            // Last fallback: scan the attached children and skip those with position -1. Children
            // at positions 5, 3 and 7 give the range 3..7, and if every child is -1 there is no
            // range.
            if (positionRange == null && recyclerView.getChildCount() != 0) {
                int iMin = Integer.MAX_VALUE;
                int iMax = Integer.MIN_VALUE;
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    int iK = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i));
                    if (iK != -1) {
                        iMin = Math.min(iMin, iK);
                        iMax = Math.max(iMax, iK);
                    }
                }
                positionRange = iMin != Integer.MAX_VALUE ? new PositionRange(iMin, iMax) : null;
            }
        }
        if (positionRange == null) {
            return;
        }
        int iE = positionRange.start;
        int i2 = positionRange.end;
        // The range is inclusive; when start is greater than end, nothing is scheduled.
        if (iE <= i2) {
            while (true) {
                FilterRowContract filterRowContract = (FilterRowContract) CollectionUtils.getOrNull(iE, this.items);
                GameRow gameItem = filterRowContract instanceof GameRow ? (GameRow) filterRowContract : null;
                if (gameItem != null) {
                    RecyclerView.ViewHolder viewHolderG = recyclerView.findViewHolderForAdapterPosition(iE);
                    TileViewHolder tileViewHolder = viewHolderG instanceof TileViewHolder ? (TileViewHolder) viewHolderG : null;
                    if (tileViewHolder != null) {
                        GameCardData gameCardData = gameItem.data;
                        Objects.requireNonNull(gameCardData);
                        // The pause flag is checked again for each card, not only at entry.
                        if (!CardPreinflater.isPaused()) {
                            if (!ObjectUtils.areEqual(tileViewHolder.header, gameCardData)) {
                                // header is updated before scheduling, and only when it differs,
                                // so the holder records the data the deferred bind uses.
                                tileViewHolder.header = gameCardData;
                            }
                            ScrollTracker.measureCall(new ScheduledTask(tileViewHolder, gameCardData, 0), "card_bind_deferred");
                        }
                    }
                }
                // The end is tested before incrementing, so an end of Integer.MAX_VALUE cannot
                // overflow the index.
                if (iE == i2) {
                    return;
                } else {
                    iE++;
                }
            }
        }
    }
}
