/*
 * Wraps one LobbyActivity in a final reference fixed at construction.
 */
package app.core;

import com.mivivia.android.feature.lobby.LobbyActivity;

public final class LobbyRef {

    public final LobbyActivity activity;

    public LobbyRef(LobbyActivity lobbyActivity) {
        this.activity = lobbyActivity;
    }
}
