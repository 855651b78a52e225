/*
 * One callback through which a session's end reason is passed on.
 */
package app.core;

/** Receives the reason a game session ended, with the two ids the caller names it by. */
public interface EventReporter {
    void report(SessionEndReason reason, String firstId, String secondId);
}
