package app.core;

/** How a resumed pack download goes on after the server's answer. */
public enum RestartMode {
    /** Drop the partial file and download from the start. */
    RESTART_FULL,
    /** Append to the partial file (206 Partial Content). */
    APPEND,
    /** The answer cannot be used. */
    FAIL
}
