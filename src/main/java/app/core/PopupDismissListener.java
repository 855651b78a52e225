/*
 * Pairs a spinner popup with the layout listener it registered. When the popup is dismissed, that
 * listener is removed from the observer the spinner returns at that moment, so the listener stops
 * resizing a closed dropdown.
 */
package app.core;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

/** When a spinner's dropdown closes, its layout listener is taken off the spinner's tree. */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final SpinnerPopupWindow owner;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public PopupDismissListener(SpinnerPopupWindow owner, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        this.owner = owner;
        this.layoutListener = layoutListener;
    }

    @Override
    public void onDismiss() {
        ViewTreeObserver observer = owner.spinner.getViewTreeObserver();
        // The removal is skipped when no observer is returned.
        if (observer != null) {
            observer.removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
