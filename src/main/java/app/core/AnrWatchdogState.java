/*
 * Holds the watchdog's atomics and stop flag; lastTickTime starts at construction time so the
 * first poll sees no stall. Example: a report at 100000 ms blocks the next until 130000 ms.
 */
package app.core;

import java.util.concurrent.atomic.AtomicLong;

/**
 * State shared by the main-thread watchdog: the main thread records its last tick, the polling
 * thread reports a stall of 5 s or more at most once per 30 s, and clearing running stops it.
 */
public final class AnrWatchdogState {
    public volatile boolean running = true;
    /** Wall-clock time (ms) of the main thread's last tick. */
    public final AtomicLong lastTickTime = new AtomicLong(System.currentTimeMillis());
    /** Wall-clock time (ms) of the last stall report, 0 before the first. */
    public final AtomicLong ackCounter = new AtomicLong(0L);
}
