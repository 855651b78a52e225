/*
 * Holds its collaborators as Object and casts them where used. resolveRoute checks in a fixed
 * order, so while the game runtime is in the foreground, input goes to it even if a lobby activity
 * is also in the foreground.
 */
package app.core;

import android.content.Context;

/**
 * Routes LAN controller packets: to the game runtime while it is in the foreground, to the lobby
 * navigation while an activity of this process is, and nowhere otherwise.
 */
public final class InputRouter {
    public final Object context;
    public final Object activityTracker;
    public final Object lobbyNavigator;
    /** The route of the previous packet (UdpPingHandler notices leaving the lobby with it). */
    public volatile Object lastRoute = InputRoute.NONE;

    public InputRouter(Context context, ActivityTracker activityTracker, UdpNavigator lobbyNavigator) {
        // Keeps the application context rather than the one passed in, so no activity is held for
        // the router's lifetime.
        this.context = context.getApplicationContext();
        this.activityTracker = activityTracker;
        this.lobbyNavigator = lobbyNavigator;
    }

    public final InputRoute resolveRoute() {
        if (ForegroundState.gameRuntimeForeground || GameRuntimeSession.inForeground.get()) {
            return InputRoute.GAME_RUNTIME;
        }
        if (((ActivityTracker) this.activityTracker).getForegroundActivity() != null) {
            return InputRoute.LOBBY_UI;
        }
        return InputRoute.NONE;
    }
}
