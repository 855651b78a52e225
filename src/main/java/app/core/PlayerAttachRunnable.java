/*
 * Deferred task that attaches an ExoPlayer to a PlayerView of a GameDetailHeroMediaView. It acts
 * only if the hero view is still on the generation captured at creation and still has a player. On
 * a match it sets the player, requests layout and updates playWhenReady.
 */
package app.core;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.mivivia.android.feature.gamedetail.view.GameDetailHeroMediaView;

public final class PlayerAttachRunnable implements Runnable {

    /**
     * Mode 0 passes the hero view's playbackActive flag to updatePlayWhenReady; any other mode
     * passes true.
     */
    public final int mode;

    public final int index;
    public final GameDetailHeroMediaView heroView;
    public final PlayerView playerView;
    public final ExoPlayer player;

    public PlayerAttachRunnable(int index, GameDetailHeroMediaView heroView, PlayerView playerView, ExoPlayer player, int mode) {
        this.mode = mode;
        this.index = index;
        this.heroView = heroView;
        this.playerView = playerView;
        this.player = player;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                int i = index;
                GameDetailHeroMediaView heroView = this.heroView;
                // A task posted for an older generation, or run after the player is gone, returns
                // without touching the view.
                if (i == heroView.generation) {
                    if (heroView.player != null) {
                        playerView.setPlayer(player);
                        playerView.requestLayout();
                        heroView.updatePlayWhenReady(player, heroView.playbackActive);
                        return;
                    }
                }
                return;
            }
            default: {
                int i2 = index;
                GameDetailHeroMediaView heroView2 = this.heroView;
                if (i2 == heroView2.generation) {
                    if (heroView2.player != null) {
                        playerView.setPlayer(player);
                        playerView.requestLayout();
                        heroView2.updatePlayWhenReady(player, true);
                        return;
                    }
                }
                return;
            }
        }
    }
}
