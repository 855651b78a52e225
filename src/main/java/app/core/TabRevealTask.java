/*
 * Runs once per reveal attempt. The frame retries belong to TabRowPreDrawListener, which this task
 * creates with a fresh IntCounter and maxFrames.
 */
package app.core;

import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow;
import com.mivivia.android.feature.lobby.LobbyActivity;

/**
 * Reveals the mounted tab row on the tab at index. When the activity cannot reveal it yet (no
 * window focus or not resumed), a pre-draw listener retries on the next frames and shows the row
 * after at most maxFrames frames anyway.
 */
public final class TabRevealTask implements Runnable {
    public final int index;
    public final int maxFrames;
    public final LobbyActivity activity;
    public final TvMemoryTabRow tabRow;

    public TabRevealTask(int index, int maxFrames, LobbyActivity activity, TvMemoryTabRow tabRow) {
        this.index = index;
        this.maxFrames = maxFrames;
        this.activity = activity;
        this.tabRow = tabRow;
    }

    @Override
    public void run() {
        LobbyActivity lobby = activity;
        // A finishing activity is left untouched.
        if (lobby.isFinishing()) {
            return;
        }
        // The selection is set before the reveal attempt, so it holds on whichever path follows.
        tabRow.setSelectedIndex(index);
        if (lobby.tryRevealTabRow()) {
            // The row becomes fully visible at once when the reveal succeeds.
            tabRow.setAlpha(1.0F);
            return;
        }
        // A listener already in place is reused, so repeated runs never add more than one pre-draw
        // listener.
        if (lobby.preDrawListener == null) {
            TabRowPreDrawListener listener = new TabRowPreDrawListener(lobby, tabRow, new IntCounter(), maxFrames);
            lobby.preDrawListener = listener;
            tabRow.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }
}
