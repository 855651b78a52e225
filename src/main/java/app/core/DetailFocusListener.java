/*
 * Reacts to focus changes on the detail banner. On every change, gained or lost, it records the
 * new focus on the activity and makes sure the hero media is in place. It then turns the hero
 * view's playback on or off to match.
 */
package app.core;

import android.view.View;

import com.mivivia.android.feature.gamedetail.GameDetailActivity;

/** Kind 0: the detail banner; its hero video plays while the banner has focus. */
public final class DetailFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final GameDetailActivity activity;

    public DetailFocusListener(int kind, GameDetailActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.setBannerFocused(hasFocus);
        // Called before getHeroMediaView on every change, so the view it returns is the one
        // ensureHeroMedia has just checked.
        activity.ensureHeroMedia();
        activity.getHeroMediaView().setPlaybackActive(hasFocus);
    }
}
