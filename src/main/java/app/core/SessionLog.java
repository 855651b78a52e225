package app.core;

/** Controller-session diagnostics: one tagged line per event, written through {@link DiagLog}. */
public final class SessionLog {
    public static final String CHANNEL = "WpsUdpDiag";

    private SessionLog() {
    }

    public static void info(String tag, String message) {
        DiagLog.log(4, CHANNEL, tag + " " + message, null);
    }

    public static void warn(String tag, String message) {
        DiagLog.log(5, CHANNEL, tag + " " + message, null);
    }
}
