/*
 * Watches focus across the detail page and ends the initial-focus retry once focus lands on the
 * start button or on the action bar's secondary button.
 */
package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

import com.mivivia.android.feature.gamedetail.GameDetailActivity;

/**
 * Kind 0: the game detail page's global focus listener. Once focus has reached one of the action
 * buttons, the initial-focus retry loop has done its work and is stopped.
 */
public final class DetailFocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final int kind;
    public final GameDetailActivity activity;

    public DetailFocusChangeListener(int kind, GameDetailActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Cleared focus arrives as null and is ignored, as is any change after scrollPending is
        // already false.
        if (newFocus == null || !activity.scrollPending) {
            return;
        }
        // The secondary button is fetched on each change, and both buttons are matched by
        // identity.
        if (newFocus == activity.startButton || newFocus == activity.actionBar.getSecondaryButton()) {
            activity.resetScrollState();
        }
    }
}
