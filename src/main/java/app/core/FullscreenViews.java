/*
 * A plain holder of the overlay's views; every view field is set once in the constructor, and
 * anchor is the only field that changes afterwards.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.viewpager.widget.ViewPager;

/** Views of the detail page's fullscreen preview overlay (overlay_game_detail_fullscreen_preview). */
public final class FullscreenViews {
    public final FrameLayout root;
    public final ImageView blurBackground;
    public final FrameLayout imageContainer;
    public final ImageView posterView;
    public final ViewPager pager;
    public final PlayerView playerView;
    /** The view that takes focus while the overlay is shown (the overlay root). */
    public final View focusContainer;
    public final TextView text;
    public final ScrollView detailScroll;
    public final ImageView transitionImage;
    /** The anchor the preview pager's focus trail follows, null while none is set. */
    public Object anchor;

    /**
     * Every argument goes straight into its field with no null check, and anchor is not set here.
     */
    public FullscreenViews(FrameLayout root, ImageView blurBackground, FrameLayout imageContainer, ImageView posterView,
            ViewPager pager, PlayerView playerView, View focusContainer, TextView text, ScrollView detailScroll,
            ImageView transitionImage) {
        this.root = root;
        this.blurBackground = blurBackground;
        this.imageContainer = imageContainer;
        this.posterView = posterView;
        this.pager = pager;
        this.playerView = playerView;
        this.focusContainer = focusContainer;
        this.text = text;
        this.detailScroll = detailScroll;
        this.transitionImage = transitionImage;
    }
}
