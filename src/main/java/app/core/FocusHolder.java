/*
 * Keeps the view to focus until the posted request runs.
 */
package app.core;

import android.view.View;

/**
 * Holds the view that takes focus when a posted FocusRequester runs.
 */
public final class FocusHolder {
    public final View focusView;

    public FocusHolder(View focusView) {
        this.focusView = focusView;
    }
}
