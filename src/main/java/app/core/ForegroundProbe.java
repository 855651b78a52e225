/*
 * Checks the running process list for this app's main process at foreground importance, and stores
 * each answer in state, false included.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Asks the system whether this app's process is in the foreground. */
public final class ForegroundProbe {
    /** The last answer of {@link #isAppInForeground}. */
    public static final AtomicBoolean state = new AtomicBoolean(false);

    private ForegroundProbe() {
    }

    public static boolean isAppInForeground(Context context) {
        boolean foreground = false;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
            if (processes != null) {
                String packageName = context.getPackageName();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    // The match is on a process name equal to the package name, so only the app's
                    // default process counts; secondary processes with a suffix never match.
                    if (packageName.equals(info.processName)
                            && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        foreground = true;
                        break;
                    }
                }
            }
        } catch (RuntimeException e) {
            // Any runtime failure of the query counts as background, and so does a missing manager
            // or process list.
            foreground = false;
        }
        state.set(foreground);
        return foreground;
    }
}
