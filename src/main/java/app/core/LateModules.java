/*
 * Registers, at most once per process, one receiver for the game runtime's foreground and
 * background broadcasts.
 */
package app.core;

import android.content.IntentFilter;

import com.mivivia.android.WpsApplication;

/**
 * What AppInstaller.installDeferred wires last: the end-of-game analytics, which follows the game
 * runtime's FOREGROUND (start time, game id) and BACKGROUND (game_end event) broadcasts through
 * GameRuntimeReceiver mode 3. Installed once.
 */
public final class LateModules {
    private static boolean installed;

    private LateModules() {
    }

    /**
     * The synchronized method and the static flag let only one of several concurrent calls
     * register; installed is set only after register returns, so a throwing register lets a later
     * call try again.
     */
    public static synchronized void install(WpsApplication application) {
        if (installed) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mivivia.android.action.GAME_RUNTIME_FOREGROUND");
        filter.addAction("com.mivivia.android.action.GAME_RUNTIME_BACKGROUND");
        ReceiverRegistry.register(application, new GameRuntimeReceiver(3), filter);
        installed = true;
    }
}
