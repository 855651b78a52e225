/*
 * Coordinates per-package work through static shared state: acquire blocks until a package name
 * can be added to pending, release removes it and wakes waiters, and cancel stops any downloader
 * registered in cacheEntries and marks a held name cancelled. isTracked, isCancelled and
 * totalSizeExcept read this state, and most methods ignore blank names. Each acquire must be
 * paired with a release, or later acquires of that name keep waiting.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public abstract class RequestTracker2 {
    public static final ConcurrentHashMap cacheEntries;
    public static final ConcurrentHashMap sizes;
    /**
     * pending holds the names taken by acquire and not yet released; cancelled holds held names
     * that cancel has marked.
     */
    public static final Set pending;
    public static final Set cancelled;
    public static final ReentrantLock lock;
    /**
     * Signalled by release, and acquire also retries every 50 ms, so a missed signal only delays a
     * waiter.
     */
    public static final Condition available;

    static {
        cacheEntries = new ConcurrentHashMap();
        sizes = new ConcurrentHashMap();
        pending = Collections.newSetFromMap(new ConcurrentHashMap());
        cancelled = Collections.newSetFromMap(new ConcurrentHashMap());
        lock = new ReentrantLock();
        available = lock.newCondition();
    }

    /**
     * Returns with the name in pending and its cancel mark cleared; an interrupt while waiting
     * restores the interrupt flag and throws CancelledException without taking the name.
     */
    public static void acquire(String packageName) throws CancelledException {
        if (!StringUtils2.isBlank(packageName)) {
            ReentrantLock lock = RequestTracker2.lock;
            lock.lock();
            try {
                // Wait until no other holder has this package
                while (!pending.add(packageName)) {
                    try {
                        available.await(50L, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        throw new CancelledException();
                    }
                }

                cancelled.remove(packageName);
            } finally {
                lock.unlock();
            }

        }
    }

    public static void release(String packageName) {
        if (!StringUtils2.isBlank(packageName)) {
            ReentrantLock lock = RequestTracker2.lock;
            lock.lock();

            try {
                pending.remove(packageName);
                cancelled.remove(packageName);
                available.signalAll();
            } finally {
                lock.unlock();
            }

        }
    }

    public static void cancel(String packageName) {
        if (!StringUtils2.isBlank(packageName)) {
            // The downloader is stopped before the lock is taken; the cancel mark below is added
            // only while the name is held.
            PackDownloader tracker = (PackDownloader)cacheEntries.get(packageName);
            if (tracker != null) {
                tracker.cancelled = true;
                tracker.disconnectCurrent();
            }

            ReentrantLock lock = RequestTracker2.lock;
            lock.lock();

            try {
                if (pending.contains(packageName)) {
                    cancelled.add(packageName);
                }
            } finally {
                lock.unlock();
            }

        }
    }

    public static boolean isTracked(String packageName) {
        // True when a downloader is registered or the name is held; a blank name gives false.
        return !StringUtils2.isBlank(packageName) && (cacheEntries.containsKey(packageName) || pending.contains(packageName));
    }

    public static boolean isCancelled(String packageName) {
        return !StringUtils2.isBlank(packageName) && cancelled.contains(packageName);
    }

    /**
     * Sums the positive sizes of all other packages, for example {a=100, b=-1, c=50} with
     * packageName a gives 50.
     */
    public static long totalSizeExcept(String packageName) {
        long total = 0L;
        for (Map.Entry entry : (Set<Map.Entry>) sizes.entrySet()) {
            String key = (String) entry.getKey();
            long size = ((Number) entry.getValue()).longValue();
            if (!ObjectUtils.areEqual(key, packageName) && size > 0L) {
                total += size;
            }
        }

        return total;
    }

    public static void removeSize(String packageName) {
        if (!StringUtils2.isBlank(packageName)) {
            sizes.remove(packageName);
        }

    }

    public static void removeEntry(String packageName, PackDownloader tracker) {
        // The two-argument remove deletes only when the name still maps to a value equal to
        // tracker, so a different downloader registered under that name stays.
        cacheEntries.remove(packageName, tracker);
    }
}
