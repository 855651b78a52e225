/*
 * Static warning helper that sends the same text to logcat and to DiagnosticLog.
 */
package app.core;

import android.util.Log;

/** Warnings of the game and content pipelines, to logcat and the diagnostic log file. */
public class Diagnostics {
    /**
     * Logcat tag for every warning this class writes.
     */
    public static final String TAG = "GameHubDiag";

    /** Logs prefix followed by subject, e.g. ("demo", "Game not installed: "). */
    public static void warn(String subject, String prefix) {
        String message = prefix + subject;
        Log.w(TAG, message);
        DiagnosticLog.appendLine(message);
    }

}
