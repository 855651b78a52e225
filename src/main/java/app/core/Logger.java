/*
 * Static error logger that passes a message and a throwable to DiagLog under the tag Logger.
 */
package app.core;

/** Error log of the payment client, written through DiagLog. */
public final class Logger {
    private static final int ERROR = 6;

    private Logger() {
    }

    public static void error(String message, Throwable t) {
        DiagLog.log(ERROR, "Logger", message, t);
    }
}
