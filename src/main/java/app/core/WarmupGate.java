/*
 * Two static fields shared across threads: an AtomicBoolean, so only one caller can flip it, and a
 * volatile slot, so a task stored on one thread is seen on another.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The start-up warm-up task the application leaves for the lobby: the lobby posts it once, after
 * its pager is set up (the first caller to flip started posts it).
 */
public final class WarmupGate {
    public static final AtomicBoolean started = new AtomicBoolean(false);
    public static volatile AppStartupTask pending;

    private WarmupGate() {
    }
}
