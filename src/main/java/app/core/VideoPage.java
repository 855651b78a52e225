/*
 * A MediaItem that carries the hero media view and the poster URL, both fixed at construction; it
 * does no work of its own.
 */
package app.core;

import com.mivivia.android.feature.gamedetail.view.GameDetailHeroMediaView;

/** A video page of the fullscreen preview: plays the hero view's player, with its poster. */
public final class VideoPage extends MediaItem {
    public final GameDetailHeroMediaView mediaView;
    public final String posterUrl;

    public VideoPage(GameDetailHeroMediaView mediaView, String posterUrl) {
        super();
        this.mediaView = mediaView;
        this.posterUrl = posterUrl;
    }
}
