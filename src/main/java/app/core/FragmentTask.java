/*
 * A Runnable posted with a kind; run picks the focus action for that kind when it executes, not
 * when it is posted.
 */
package app.core;

import android.view.View;

/**
 * A focus step of the My Games tab posted after its content changed: kind 1 moves focus to the
 * tab's entry view (the empty-state button once the grid is hidden), kind 2 puts focus back into
 * the games grid.
 */
public final class FragmentTask implements Runnable {
    public final MyGamesFragment fragment;
    public final int kind;

    public FragmentTask(MyGamesFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                View entry = fragment.getEntryView();
                // A null entry view leaves focus where it is.
                if (entry != null) {
                    entry.requestFocus();
                }
                return;
            }
            // Any kind other than 1 is handled as kind 2.
            default:
                fragment.requestContentFocus();
        }
    }
}
