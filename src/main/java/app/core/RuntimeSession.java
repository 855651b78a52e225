/*
 * Never instantiated; the fields are static and volatile, so each write is visible to later reads
 * on other threads.
 */
package app.core;

/** The game the runtime process runs, as the end-of-game analytics see it (GameRuntimeReceiver mode 3). */
public final class RuntimeSession {
    public static volatile String gameId;
    public static volatile String sessionId;
    public static volatile long startedAtMs;

    private RuntimeSession() {
    }
}
