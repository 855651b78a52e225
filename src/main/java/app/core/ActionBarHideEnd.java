package app.core;

import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import androidx.core.view.ViewCompat;

/**
 * Animation-end handler for ActionBarController. Mode 0 finishes hiding the container; any other
 * mode only clears the animation and relayouts.
 */
public final class ActionBarHideEnd extends GlassStrokeHelper {
    public final int mode;
    public final ActionBarController owner;

    public ActionBarHideEnd(ActionBarController owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd() {
        switch (mode) {
            case 0: {
                ActionBarController controller = this.owner;
                // Translations are reset only when content animations ran and a content view
                // exists.
                if (controller.contentAnimationsEnabled) {
                    View view = controller.contentView;
                    if (view != null) {
                        view.setTranslationY(0.0F);
                        controller.containerView.setTranslationY(0.0F);
                    }
                }

                // 8 is View.GONE.
                controller.containerView.setVisibility(8);
                controller.containerView.setTransitioning(false);
                controller.currentAnimation = null;
                // The destroy callback fires once; clearing both fields keeps a later animation
                // end from repeating it.
                MultiStateHolder holder = controller.destroyCallback;
                if (holder != null) {
                    holder.onActionModeDestroyed(controller.pendingActionMode);
                    controller.pendingActionMode = null;
                    controller.destroyCallback = null;
                }

                ActionBarOverlayLayout overlay = controller.overlayLayout;
                if (overlay != null) {
                    ViewCompat.requestApplyInsets(overlay);
                }
                break;
            }
            default: {
                ActionBarController controller = this.owner;
                controller.currentAnimation = null;
                controller.containerView.requestLayout();
            }
        }
    }
}
