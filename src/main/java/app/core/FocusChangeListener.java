package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

import com.mivivia.android.core.ui.tv.widget.TvNestedScrollView;

/**
 * Global focus listener for several owners (R8-merged); kind picks the owner. 4: the lobby's
 * LobbyTabFocusController, which remembers the focused view of the current page. 11: a featured
 * TvVerticalGridView, which records its row's position when focus leaves it. 10: a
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
                    controller.lastFocusedView = new java.lang.ref.WeakReference(newFocus);
                }
                return;
            }
            case 10: {
                TvNestedScrollView scrollView = (TvNestedScrollView) this.owner;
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
