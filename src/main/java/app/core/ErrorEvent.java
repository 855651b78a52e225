package app.core;

/**
 * An error event shown to (or dismissed by) the user.
 */
public interface ErrorEvent {
}
