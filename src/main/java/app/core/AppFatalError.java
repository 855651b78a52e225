/*
 * Error subclass carrying a message and cause, so catch (Exception) blocks don't intercept it.
 */
package app.core;

public final class AppFatalError extends Error {
    public AppFatalError(String message, Throwable cause) {
        super(message, cause);
    }
}
