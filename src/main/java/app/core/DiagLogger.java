/*
 * Gives Java callers one-argument warnings under the WpsUdpDiag tag.
 */
package app.core;

/** Warnings for the diagnostic channel, through DiagLog (which drops sensitive lines). */
public final class DiagLogger {
    private DiagLogger() {
    }

    public static void warn(String message) {
        // 5 equals android.util.Log.WARN.
        DiagLog.log(5, "WpsUdpDiag", message, null);
    }
}
