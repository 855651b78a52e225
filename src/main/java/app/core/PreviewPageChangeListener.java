/*
 * Forwards page selection in the preview pager to the controller. It passes the new index with the
 * controller's current page list, so the indicator follows the selected page.
 */
package app.core;

import androidx.viewpager.widget.ViewPager;

/** Kind 2: paging in the preview updates its page indicator (and preloads the neighbours). */
public final class PreviewPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final int kind;
    public final FullscreenPreviewController controller;

    public PreviewPageChangeListener(int kind, FullscreenPreviewController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void onPageSelected(int position) {
        controller.updateIndicator(position, controller.pages);
    }
}
