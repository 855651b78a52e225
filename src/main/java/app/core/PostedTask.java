package app.core;

import android.view.View;

import androidx.media3.ui.PlayerView;

/**
 * Kind 8: shows a video page in the preview without a fade (no transition animator): the hero's
 * player moves to the fullscreen player view, which is shown at full alpha.
 */
public final class PostedTask implements Runnable {
    public final FullscreenPreviewController controller;
    public final VideoPage page;
    public final PlayerView playerView;
    public final int kind;

    public PostedTask(FullscreenPreviewController controller, VideoPage page, PlayerView playerView, int kind) {
        this.controller = controller;
        this.page = page;
        this.playerView = playerView;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (controller.closing || !controller.isVisible()) {
            return;
        }
        page.mediaView.detachPlayerView(playerView);
        playerView.setVisibility(View.VISIBLE);
        playerView.setAlpha(1f);
        controller.onContentShown();
    }
}
