/*
 * Holds the lobby activity and the time of its last accepted back press; lastBackTime is 0 until a
 * press is recorded.
 */
package app.core;

import com.mivivia.android.feature.lobby.LobbyActivity;

/** Back handling state of one lobby activity: the time of the last accepted back press. */
public final class BackPressHandler {
    public final LobbyActivity activity;
    /** uptimeMillis of the last accepted press; presses within 300 ms of it are dropped. */
    public long lastBackTime;

    public BackPressHandler(LobbyActivity activity) {
        this.activity = activity;
    }
}
