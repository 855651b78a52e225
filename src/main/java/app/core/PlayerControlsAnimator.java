/*
 * Spreads one animated alpha over three control views and ties their visibility to it, so a fully
 * faded control is no longer visible.
 */
package app.core;

import android.view.View;

/**
 * The player controls that fade together (any of the three views may be null), driven by an
 * AlphaAnimationListener.
 */
public final class PlayerControlsAnimator {
    public final View primaryView;
    public final View secondaryView;
    public final View tertiaryView;

    public PlayerControlsAnimator(View primaryView, View secondaryView, View tertiaryView) {
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
    }

    /**
     * Sets alpha on every control; a control faded out to 0 is hidden so it takes no focus, and
     * shown again as soon as it fades back in.
     */
    public void applyAlpha(Float alpha) {
        // Unboxing: a null alpha throws NullPointerException here.
        float value = alpha;
        View[] views = {primaryView, secondaryView, tertiaryView};
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setAlpha(value);
            // Example: 0.0 makes a view INVISIBLE, which keeps its layout space, while 0.01 leaves
            // it VISIBLE. A negative alpha hides it too.
            view.setVisibility(value <= 0.0f ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
