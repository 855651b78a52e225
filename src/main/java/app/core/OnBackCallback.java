/*
 * Routes a back press to its owner's handler according to kind; super(true) registers the callback
 * already enabled. Only kind 2 is handled: owner is cast to LobbyActivity and the dispatcher is
 * passed as the source label. Every other kind is reported as unexpected, and nothing else is done
 * for that press.
 */
package app.core;

import androidx.activity.OnBackPressedCallback;

import com.mivivia.android.feature.lobby.LobbyActivity;

/**
 * Back-press callback registered with a screen's OnBackPressedDispatcher; kind picks the screen.
 * Kind 2 is the lobby: back goes through LobbyActivity.handleBackPress.
 */
public final class OnBackCallback extends OnBackPressedCallback {
    public final Object owner;
    public final int kind;

    public OnBackCallback(Object owner, int kind) {
        super(true);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 2:
                ((LobbyActivity) owner).handleBackPress("onBackPressedDispatcher");
                return;
            default:
                ErrorReporter.reportUnexpected();
        }
    }
}
