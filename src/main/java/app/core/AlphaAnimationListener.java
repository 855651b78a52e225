/*
 * Animator update listener that applies a ValueAnimator's current Float value as alpha to a
 * PlayerControlsAnimator, either through its applyAlpha method or directly onto its primary,
 * secondary and tertiary views.
 */
package app.core;

import android.animation.ValueAnimator;
import android.view.View;

public final class AlphaAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final PlayerControlsAnimator target;

    public AlphaAnimationListener(PlayerControlsAnimator playerControlsAnimator, int mode) {
        this.mode = mode;
        this.target = playerControlsAnimator;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PlayerControlsAnimator target = this.target;
        // Modes 1 and 2 hand the value to applyAlpha, and every other mode sets it on the target's
        // views directly.
        switch (this.mode) {
            case 1:
            case 2:
                // The animator must produce Float values, or this cast throws ClassCastException.
                target.applyAlpha((Float) valueAnimator.getAnimatedValue());
                return;
            default: {
                // Fades every attached view to the animated value.
                float alpha = (Float) valueAnimator.getAnimatedValue();
                View primaryView = target.primaryView;
                // Views that are null are skipped, so the target may have any of the three views
                // missing.
                if (primaryView != null) {
                    primaryView.setAlpha(alpha);
                }
                View secondaryView = target.secondaryView;
                if (secondaryView != null) {
                    secondaryView.setAlpha(alpha);
                }
                View tertiaryView = target.tertiaryView;
                if (tertiaryView != null) {
                    tertiaryView.setAlpha(alpha);
                }
                return;
            }
        }
    }
}
