package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

import com.mivivia.android.core.ui.tv.widget.TvNestedScrollView;

/**
 * Global focus listener for several owners (R8-merged); kind picks the owner. 10: a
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
            default:
                throw new IllegalStateException("FocusChangeListener kind " + this.kind + " has no handler");
        }
    }
}
