/*
 * Asks a shadow view to recompute its outline and redraw, so a shadow that follows its target's
 * size catches up after a scale.
 */
package app.core;

import android.view.View;

/**
 * Shadow of a focus-scaled view: the object a view keeps under R.id.lb_shadow_impl. When the view
 * scales, its shadow is redrawn so it follows the new size.
 */
public final class ShadowSupport {

    private ShadowSupport() {
    }

    /** Redraws the shadow held by shadow; an object that is not a view has nothing to redraw. */
    public static void update(Object shadow) {
        // A null shadow fails the instanceof test, so it is a no-op.
        if (shadow instanceof View) {
            View shadowView = (View) shadow;
            shadowView.invalidateOutline();
            shadowView.invalidate();
        }
    }
}
