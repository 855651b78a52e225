/*
 * A Runnable that loads and initialises a fixed list of class names, counts the successes, and
 * logs how many loaded and how long it took.
 */
package app.core;

import android.os.SystemClock;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Loads the lobby's classes once, off the main thread, after the lobby shell's first frame. */
public final class LobbyClassWarm implements Runnable {
    /** Set by the first caller, so the warm-up runs at most once per process. */
    public static final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Fully qualified names; a name that fails to load is logged and skipped, not retried.
     */
    public static final List<String> classNames = Arrays.asList(
            "com.mivivia.android.feature.lobby.LobbyActivity",
            "com.mivivia.android.feature.lobby.TopicDetailActivity",
            "com.mivivia.android.feature.lobby.ui.GuardedLeanbackViewPager",
            "com.mivivia.android.feature.lobby.view.FocusBorderLayout",
            "com.mivivia.android.feature.lobby.view.GameTopicActionButton");

    @Override
    public void run() {
        // elapsedRealtime is monotonic, so the measured time is not thrown off by wall-clock
        // changes.
        long start = SystemClock.elapsedRealtime();
        ClassLoader loader = LobbyClassWarm.class.getClassLoader();
        int warmed = 0;
        for (String name : classNames) {
            try {
                // Passing true for initialize runs each class's static initialisers now rather
                // than at first use.
                Class.forName(name, true, loader);
                warmed++;
            } catch (Throwable e) {
                // Catching Throwable also covers errors such as missing classes or failing static
                // initialisers, so one failure does not stop the rest.
                Log.e("LobbyClassWarm", "warm fail " + name + ": " + e.getClass().getSimpleName());
            }
        }
        // With five names and one failure this logs, for example, "warmed 4/5 in 30ms".
        Log.e("LobbyClassWarm", "warmed " + warmed + "/" + classNames.size() + " in " + (SystemClock.elapsedRealtime() - start) + "ms");
    }
}
