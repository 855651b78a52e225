/*
 * A runnable whose job depends on kind. Kind 10 prepares a game's runtime and then always clears
 * the game from RuntimePrewarmer's futures and inFlight maps. Any other kind moves a video page's
 * player into the fullscreen player view and tells the preview controller the content is shown.
 * Each constructor fills only the fields its own job reads and leaves the rest null.
 */
package app.core;

import android.content.Context;
import android.view.View;

import androidx.media3.ui.PlayerView;

/**
 * Kind 10: prewarms the runtime of an installed game on the prewarm executor, then frees its
 * RuntimePrewarmer slot.
 * Kind 8: shows a video page in the preview without a fade (no transition animator): the hero's
 * player moves to the fullscreen player view, which is shown at full alpha.
 */
public final class PostedTask implements Runnable {
    public final FullscreenPreviewController controller;
    public final VideoPage page;
    public final PlayerView playerView;
    public final int kind;
    public final Context context;
    public final GameCatalogEntry game;
    public final String gameId;

    public PostedTask(FullscreenPreviewController controller, VideoPage page, PlayerView playerView, int kind) {
        this.controller = controller;
        this.page = page;
        this.playerView = playerView;
        this.kind = kind;
        this.context = null;
        this.game = null;
        this.gameId = null;
    }

    public PostedTask(Context context, GameCatalogEntry game, String gameId, int kind) {
        this.controller = null;
        this.page = null;
        this.playerView = null;
        this.kind = kind;
        this.context = context;
        this.game = game;
        this.gameId = gameId;
    }

    @Override
    public void run() {
        if (kind == 10) {
            try {
                GameRuntimeLauncher.prepare(context, game, null, null);
            } finally {
                RuntimePrewarmer.futures.remove(gameId);
                RuntimePrewarmer.inFlight.remove(gameId);
            }
            return;
        }
        // The preview may have closed or been hidden since the task was posted; in that case the
        // player stays where it is.
        if (controller.closing || !controller.isVisible()) {
            return;
        }
        page.mediaView.detachPlayerView(playerView);
        playerView.setVisibility(View.VISIBLE);
        // Full alpha at once, because no fade runs on this path.
        playerView.setAlpha(1f);
        controller.onContentShown();
    }
}
