/*
 * Fits an open dropdown to its spinner after every layout pass of the spinner's view tree, and
 * closes it once the spinner has left the screen.
 */
package app.core;

import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.view.ViewCompat;

/**
 * Layout listener of a spinner's open dropdown (kind 1): after each layout pass the dropdown is
 * resized and shown again while the spinner is visible, and dismissed once it is not.
 */
public final class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final SpinnerPopupWindow owner;

    public PopupLayoutListener(int kind, SpinnerPopupWindow owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        AppCompatSpinner spinner = owner.spinner;
        // getGlobalVisibleRect returns false when no part of the spinner is visible, and it writes
        // into owner.tempRect as it runs; a detached or fully clipped spinner dismisses the
        // dropdown.
        if (!(ViewCompat.isAttachedToWindow(spinner) && spinner.getGlobalVisibleRect(owner.tempRect))) {
            owner.dismiss();
            return;
        }
        // The layout is updated before show, so the dropdown appears again at its new size and
        // position.
        owner.updateDropDownLayout();
        owner.show();
    }
}
