/*
 * A Task that runs when the preview's open transition ends. It reveals the pager only while the
 * controller is still visible and not closing. It returns Unit, as a Kotlin () -> Unit block
 * would.
 */
package app.core;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Kind 7: the preview's open transition has finished. Unless a close started meanwhile or the
 * overlay is gone, the pager is shown and the content marked as on screen.
 */
public final class DispatchRunnable implements Task {
    public final FullscreenPreviewController controller;
    public final int kind;
    public final ViewPager pager;

    public DispatchRunnable(FullscreenPreviewController controller, int kind, ViewPager pager) {
        this.controller = controller;
        this.kind = kind;
        this.pager = pager;
    }

    @Override
    public Object invoke() {
        if (!controller.closing && controller.isVisible()) {
            pager.setVisibility(View.VISIBLE);
            controller.onContentShown();
        }
        return kotlin.Unit.INSTANCE;
    }
}
