/*
 * Holds only static state. Every read or write of pendingReleaseCount and releaseExecutor must
 * happen inside synchronized(releaseLock), so the count and the executor stay consistent with each
 * other.
 */
package app.core;

import java.util.concurrent.ExecutorService;

/**
 * Shared state of the background audio track releases: one executor serves every release still
 * in flight, and the last release to finish shuts it down.
 */
public final class AudioReleaseState {
    public static final Object releaseLock = new Object();
    /** Releases started and not yet finished; guarded by releaseLock. */
    public static int pendingReleaseCount;
    /** The executor running the releases, or null while none is pending; guarded by releaseLock. */
    public static ExecutorService releaseExecutor;

    private AudioReleaseState() {
    }
}
