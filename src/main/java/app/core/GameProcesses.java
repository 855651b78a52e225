/*
 * Decides by suffix whether a process name belongs to the game runtime: "pkg:game_runtime"
 * matches, and a name without that ending does not.
 */
package app.core;

import java.util.Collections;
import java.util.List;

/** The process-name suffixes of the game runtime (the ":game_runtime" activities of the manifest). */
public final class GameProcesses {
    /**
     * singletonList is immutable, so no suffix can be added at runtime.
     */
    public static final List<String> NAMES = Collections.singletonList(":game_runtime");

    private GameProcesses() {
    }

    /** True for a process whose name ends with one of NAMES; false for a null name. */
    public static boolean matches(String processName) {
        if (processName == null) {
            return false;
        }
        for (String suffix : NAMES) {
            if (processName.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
