/*
 * One listener object per row forwards key events to its owner according to kind; only kind 2 is
 * handled.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener shared by a row of views; kind picks the owner it routes to. Kind 2: the game detail
 * tab row, whose keys go to the TabFocusCoordinator (DOWN enters the page, UP leaves the row).
 */
public final class GameHubRouter implements View.OnKeyListener {
    public final int kind;
    public final Object owner;

    public GameHubRouter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (kind) {
            case 2:
                // The owner is cast to TabFocusCoordinator and its listener's result is returned,
                // so true marks the key as consumed.
                return ((TabFocusCoordinator) owner).keyListener.onKey(view, keyCode, event);
            default:
                // Any other kind throws on its first key event, not at construction.
                throw new IllegalStateException("GameHubRouter kind " + kind);
        }
    }
}
