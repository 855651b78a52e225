/*
 * Maps the grid's vertical scroll offset to the scrim's alpha on every scroll callback, starting
 * the scrim fully transparent.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fades the header scrim in as the grid scrolls: transparent at the top, opaque once the grid has
 * scrolled by the scrim height.
 */
public final class HeaderScrimListener extends RecyclerView.OnScrollListener {
    public final View scrim;
    public final int fadeDistance;

    public HeaderScrimListener(View scrim, int fadeDistance) {
        this.scrim = scrim;
        this.fadeDistance = fadeDistance;
        scrim.setAlpha(0.0F);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int offset = recyclerView.computeVerticalScrollOffset();
        // Linear ramp clamped to 0..1: with fadeDistance 200, offset 50 gives 0.25 and offset 400
        // gives 1. A non-positive distance switches straight between 0 and 1.
        float alpha = fadeDistance <= 0 ? (offset > 0 ? 1.0F : 0.0F) : Math.min(1.0F, Math.max(0.0F, offset / (float) fadeDistance));
        // Skips setAlpha when the value is unchanged, so repeated callbacks at the same offset do
        // no view work.
        if (scrim.getAlpha() != alpha) {
            scrim.setAlpha(alpha);
        }
    }
}
