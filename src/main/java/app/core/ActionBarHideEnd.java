/*
 * Completes a WindowDecorActionBar animation by reading and writing its private fields through
 * HiddenAccess. In the hide path it resets the content and container translations, marks the
 * container gone and no longer transitioning, clears the current animation, runs any deferred
 * action-mode destroy callback once, and asks the overlay to re-apply window insets.
 */
package app.core;

import android.view.View;

import androidx.appcompat.app.WindowDecorActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.ActionBarContainer;
import androidx.appcompat.widget.ActionBarOverlayLayout;

import androidx.core.view.ViewCompat;

/**
 * Animation-end handler for a WindowDecorActionBar (whose members it uses are package-private).
 * Mode 0 finishes hiding the container; any other
 * mode only clears the animation and relayouts.
 */
public final class ActionBarHideEnd extends GlassStrokeHelper {
    /**
     * Picks the branch in onEnd: 0 takes the hide-finish path, and every other value takes the
     * layout-only path.
     */
    public final int mode;
    public final WindowDecorActionBar owner;

    public ActionBarHideEnd(WindowDecorActionBar owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onEnd() {
        switch (mode) {
            case 0: {
                WindowDecorActionBar controller = this.owner;
                ActionBarContainer containerView = HiddenAccess.<ActionBarContainer>get(WindowDecorActionBar.class, controller, "mContainerView");
                // Translations are reset only when content animations are enabled and a content
                // view exists, so both views settle back at offset zero.
                if (HiddenAccess.<Boolean>get(WindowDecorActionBar.class, controller, "mContentAnimations")) {
                    View view = HiddenAccess.<View>get(WindowDecorActionBar.class, controller, "mContentView");
                    if (view != null) {
                        view.setTranslationY(0.0F);
                        containerView.setTranslationY(0.0F);
                    }
                }

                // 8 is View.GONE, so the container stops taking layout space as well as being
                // invisible.
                containerView.setVisibility(8);
                containerView.setTransitioning(false);
                // Clearing the stored animation marks the bar as no longer animating.
                HiddenAccess.set(WindowDecorActionBar.class, controller, "mCurrentShowAnim", null);
                ActionMode.Callback holder = HiddenAccess.<ActionMode.Callback>get(WindowDecorActionBar.class, controller, "mDeferredModeDestroyCallback");
                if (holder != null) {
                    // The stored mode goes to the callback before both fields are cleared, so the
                    // deferred destroy runs only once.
                    holder.onDestroyActionMode(HiddenAccess.<ActionMode>get(WindowDecorActionBar.class, controller, "mDeferredDestroyActionMode"));
                    HiddenAccess.set(WindowDecorActionBar.class, controller, "mDeferredDestroyActionMode", null);
                    HiddenAccess.set(WindowDecorActionBar.class, controller, "mDeferredModeDestroyCallback", null);
                }

                ActionBarOverlayLayout overlay = HiddenAccess.<ActionBarOverlayLayout>get(WindowDecorActionBar.class, controller, "mOverlayLayout");
                if (overlay != null) {
                    // The bar's space has changed, so insets are dispatched again to the overlay's
                    // children.
                    ViewCompat.requestApplyInsets(overlay);
                }
                break;
            }
            default: {
                WindowDecorActionBar controller = this.owner;
                // Same animation reset as the hide path, but the container is only remeasured,
                // with no visibility or callback changes.
                HiddenAccess.set(WindowDecorActionBar.class, controller, "mCurrentShowAnim", null);
                HiddenAccess.<ActionBarContainer>get(WindowDecorActionBar.class, controller, "mContainerView").requestLayout();
            }
        }
    }
}
