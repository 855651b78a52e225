/*
 * Casts target to CascadingMenuPopup on each layout pass and acts on its showing entries and its
 * shown anchor. target must therefore be a CascadingMenuPopup, or the pass throws
 * ClassCastException.
 */
package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

/**
 * Layout listener of a cascading menu (kind 2): after each layout pass of the anchor's window, the
 * open non-modal popups are dismissed when the anchor is gone or hidden, and shown again (moved to
 * the anchor's new place) otherwise.
 */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public GlobalLayoutListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onGlobalLayout() {
        CascadingMenuPopup popup = (CascadingMenuPopup) this.target;
        ArrayList entries = popup.showingEntries;
        // The empty check runs before get(0), and only the first entry's window decides whether
        // the menu counts as modal.
        if (!popup.isShowing() || entries.isEmpty() || ((CascadeEntry) entries.get(0)).window.isModal()) {
            return;
        }
        View anchor = popup.shownAnchor;
        if (anchor == null || !anchor.isShown()) {
            // Dismissing returns at once, so a popup with a hidden anchor is never shown again in
            // the same pass.
            popup.dismiss();
            return;
        }
        for (Object entry : entries) {
            ((CascadeEntry) entry).window.show();
        }
    }
}
