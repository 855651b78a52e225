/*
 * Finds the name of the running process and derives values from it. The name is read from
 * /proc/self/cmdline. When that read throws, it falls back to Application.getProcessName on API 28
 * and above, and to null below that. pendingGameId looks up a pending game only in a process whose
 * name ends in ":game_runtime". subprocessName returns the text after the first colon.
 */
package app.core;

import android.app.Application;
import android.os.Build;

import com.mivivia.android.WpsApplication;
import com.mivivia.android.game.runtime.GameLaunchContext;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public abstract class ProcessUtils {

    public static String currentProcessName() {
        String str = null;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/self/cmdline"));
            try {
                String line = reader.readLine();
                if (line != null) {
                    // cmdline entries are NUL-separated; the first one is the process name
                    int nulIndex = line.indexOf(0);
                    if (nulIndex >= 0) {
                        line = line.substring(0, nulIndex);
                    } else {
                        // With no NUL present, surrounding whitespace such as a trailing newline
                        // is trimmed instead.
                        line = line.trim();
                    }
                    // An empty name, for example from a cmdline that starts with NUL, leaves the
                    // result null.
                    if (!line.isEmpty()) {
                        str = line;
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException unused) {
            // FileNotFoundException is an IOException too, so a missing or unreadable file also
            // falls back here.
            str = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        }
        return str;
    }

    public static String pendingGameId(WpsApplication application) {
        String processName = currentProcessName();
        // For example, "pkg:game_runtime" goes on to the lookup, while "pkg" or "pkg:other"
        // returns null.
        if (processName == null || !processName.endsWith(":game_runtime")) {
            return null;
        }
        return GameLaunchContext.readPendingGameId(application);
    }

    /**
     * The part after ':' of this process's name (e.g. "game_runtime"), or null in the main
     * process or when the name is unknown.
     */
    public static String subprocessName(Application application) {
        String processName = currentProcessName();
        if (processName == null) {
            return null;
        }
        int colon = processName.indexOf(':');
        // Splits at the first colon, so "pkg:a:b" gives "a:b", and a name with no colon gives
        // null.
        return colon >= 0 ? processName.substring(colon + 1) : null;
    }
}
