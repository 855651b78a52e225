/*
 * One global focus listener class serves several owners, chosen by kind. The tree observer calls
 * it on every focus move in the window, so each case first checks whether the old or new focus
 * concerns its owner before it records or scrolls. Records go into the owner, or into the static
 * GridFocusMemory for kind 3, and are read later when focus is restored. An unknown kind throws,
 * so a listener built with a wrong kind fails on its first focus change.
 */
package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

import com.mivivia.android.core.ui.tv.widget.TvNestedScrollView;

/**
 * Global focus listener for several owners (R8-merged); kind picks the owner. 3: the game library
 * tab, which remembers the filter row holding focus; 4: the lobby's LobbyTabFocusController, which
 * remembers the focused view of the current page; 7: the topic screen, which remembers the game
 * card holding focus (8: the same, from the topic header's focus controller); 9: a
 * TvMyGamesGridView, which raises the focused card; 11: a featured TvVerticalGridView, which records
 * its row's position when focus leaves it; 10: a
 * TvNestedScrollView, which scrolls the zone holding the newly focused view into place.
 */
public final class FocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final int kind;
    public final Object owner;

    public FocusChangeListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        switch (this.kind) {
            case 4: {
                // The lobby's tab focus controller remembers the last view focused on the current
                // page, so focus can go back to it when it returns from the tab row.
                LobbyTabFocusController controller = (LobbyTabFocusController) this.owner;
                if (newFocus != null && LobbyTabFocusController.isDescendantOf(newFocus, controller.resolveFocusView())) {
                    // A weak reference lets the remembered view be collected once its page is torn
                    // down.
                    controller.lastFocusedView = new java.lang.ref.WeakReference(newFocus);
                }
                return;
            }
            case 3: {
                GameLibraryFragment fragment = (GameLibraryFragment) this.owner;
                // Every row is checked; when focus sits in a row its key is stored, and focus
                // outside all rows leaves the last record in place.
                for (java.util.Map.Entry<Integer, com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow> e : fragment.rowByPosition.entrySet()) {
                    if (newFocus != null && GameLibraryFragment.isDescendantOfRow(newFocus, e.getValue())) {
                        // The header position lives in static fields, which every library fragment
                        // shares.
                        GridFocusMemory.hasHeaderPosition = true;
                        GridFocusMemory.headerPosition = e.getKey();
                    }
                }
                return;
            }
            case 7: {
                com.mivivia.android.feature.lobby.TopicDetailActivity activity = (com.mivivia.android.feature.lobby.TopicDetailActivity) this.owner;
                androidx.recyclerview.widget.RecyclerView grid = (androidx.recyclerview.widget.RecyclerView) activity.binding.grid;
                // A null focus, or a focus outside any card, gives no card. With no adapter the
                // lookup is skipped as well, and only a GameUiModel item updates pendingFocusKey.
                View card = newFocus == null ? null : grid.findContainingItemView(newFocus);
                Object item = card == null || activity.gridAdapter == null ? null
                        : CollectionUtils.getOrNull(grid.getChildAdapterPosition(card), activity.gridAdapter.items);
                if (item instanceof GameUiModel) {
                    activity.pendingFocusKey = ((GameUiModel) item).catalogId;
                }
                return;
            }
            case 8:
                // The topic header's focus controller: the same record, for its activity.
                new FocusChangeListener(7, ((ToolbarMemberView) this.owner).itemView).onGlobalFocusChanged(oldFocus, newFocus);
                return;
            case 9:
                ((com.mivivia.android.core.ui.tv.widget.TvMyGamesGridView) this.owner).updateChildTranslationZ(newFocus);
                return;
            case 10: {
                TvNestedScrollView scrollView = (TvNestedScrollView) this.owner;
                // Nothing scrolls when focus was cleared or the view is detached, and a view
                // outside every zone leaves the scroll as it is.
                if (newFocus == null || !scrollView.isAttachedToWindow()) {
                    return;
                }
                FocusScrollZone zone = scrollView.findZoneForView(newFocus);
                if (zone != null) {
                    scrollView.scrollToZone(zone, false);
                }
                return;
            }
            case 11: {
                // A featured grid keeps the horizontal position of its row when focus leaves it
                // (e.g. up to the tab row), as it does when moving between rows.
                com.mivivia.android.core.ui.tv.widget.TvVerticalGridView grid = (com.mivivia.android.core.ui.tv.widget.TvVerticalGridView) this.owner;
                // The position is recorded only when focus was inside the grid and then leaves it
                // or is cleared; moves between the grid's own items do not record here.
                if (oldFocus != null && grid.isDescendantOf(oldFocus) && (newFocus == null || !grid.isDescendantOf(newFocus))) {
                    grid.recordRowPosition();
                }
                return;
            }
            default:
                throw new IllegalStateException("FocusChangeListener kind " + this.kind + " has no handler");
        }
    }
}
