/*
 * Scans the running processes for one whose name ends in :game_runtime at foreground importance
 * and caches the answer in a volatile field, so other threads read the last refresh. The field
 * stays false until the first refresh.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** Whether the game runtime process (":game_runtime") is in the foreground, as last refreshed. */
public final class ForegroundState {
    public static volatile boolean gameRuntimeForeground;

    private ForegroundState() {
    }

    /** Asks the activity manager for the importance of the game runtime process. */
    public static void refresh(Context context) {
        boolean foreground = false;
        ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager != null ? manager.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName != null && info.processName.endsWith(":game_runtime")
                        && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    foreground = true;
                    break;
                }
            }
        }
        // The field is overwritten on every refresh, so a process that has left the foreground
        // reads false after the next one.
        gameRuntimeForeground = foreground;
    }
}
