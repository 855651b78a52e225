/*
 * Holds the lobby activity that featured-chrome events go to; the reference is fixed at
 * construction.
 */
package app.core;

import com.mivivia.android.feature.lobby.LobbyActivity;

/** Routes featured-chrome events for one lobby activity (see LobbyActivity.dispatchEvent). */
public final class ChromeEventRouter {
    public final LobbyActivity activity;

    public ChromeEventRouter(LobbyActivity activity) {
        this.activity = activity;
    }
}
