/*
 * Static holder for one process-wide AtomicInteger starting at 0 and one copy-on-write list of
 * listeners.
 */
package app.core;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ThreadSafeCounters {
    public static final AtomicInteger counter = new AtomicInteger(0);
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
}
