/*
 * Handles back on the game detail page and is enabled from creation. A visible preview overlay
 * gets its closing transition; only when no overlay is shown does the activity finish.
 */
package app.core;

import androidx.activity.OnBackPressedCallback;

import com.mivivia.android.feature.gamedetail.GameDetailActivity;

/**
 * Back on the detail page (kind 1): an open fullscreen preview is closed first; otherwise the page
 * is left.
 */
public final class DetailBackCallback extends OnBackPressedCallback {
    public final GameDetailActivity activity;
    public final int kind;

    public DetailBackCallback(GameDetailActivity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        FullscreenPreviewController preview = activity.getHeroPreviewOverlay();
        // A null overlay counts as not shown.
        if (preview != null && preview.isVisible()) {
            // The closing transition; the overlay hides itself when it ends.
            preview.showFullscreen();
            return;
        }
        activity.finish();
    }
}
