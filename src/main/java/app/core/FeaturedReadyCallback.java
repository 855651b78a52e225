/*
 * Each time invoke runs, it first records the first-image milestone and then asks the lobby to
 * refresh its chrome, in that order.
 */
package app.core;

import com.mivivia.android.feature.lobby.LobbyActivity;

/** First featured background image is ready: the lobby re-applies its featured chrome. */
public final class FeaturedReadyCallback implements Task {
    public final LobbyActivity activity;
    public final int kind;

    public FeaturedReadyCallback(LobbyActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        LobbyPerfTracker.INSTANCE.markMilestone("lobby_featured_bg_first_image");
        activity.dispatchEvent(new ChromeRefreshEvent());
        // Unit is returned so that Kotlin callers of Task get a normal result.
        return kotlin.Unit.INSTANCE;
    }
}
