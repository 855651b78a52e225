/*
 * Listens to the host's show/hide animation. A cancelled run only resets the cancel flag. A
 * natural end moves the host to state 0 when the animated value finished at 0. Otherwise it sets
 * animationState to 2 and redraws the host view.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {

    public final ExpandableView host;
    public boolean cancelled = false;

    public VisibilityAnimatorListener(final ExpandableView host) {
        this.host = host;
    }

    public final void onAnimationCancel( final Animator animator ) {
        // Android still calls onAnimationEnd after a cancel, so this flag tells that call to skip
        // its work.
        this.cancelled = true;
    }

    public final void onAnimationEnd( final Animator animator ) {
        if (this.cancelled) {
            this.cancelled = false;
        } else {
            // Reads the value from host.showHideAnimator, not the animator argument; the value
            // must be a Float or the cast throws.
            if (((Float) this.host.showHideAnimator.getAnimatedValue()).floatValue() == 0.0f) {
                this.host.animationState = 0;
                this.host.setState( 0 );
            } else {
                this.host.animationState = 2;
                this.host.hostView.invalidate();
            }
        }
    }
}
