package app.core;

import android.util.Log;

import java.lang.ref.Reference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ConnectionPool {
    public static final ThreadPoolExecutor EXECUTOR;
    public final int maxIdleConnections;
    public final long keepAliveDurationNs;
    public final Runnable cleanupTask;
    public boolean cleanupRunning;
    public final ArrayDeque connections;
    public final FeatureLogger routeDatabase;

    static {
        byte[] emptyBytes = HostPatterns.EMPTY_BYTES;
        // No core threads and no upper bound; the SynchronousQueue hands each task straight to a
        // thread, and idle threads end after 60 s.
        EXECUTOR = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue(), runnable -> {
            // Daemon threads, so a pending cleanup never keeps the process alive.
            Thread thread = new Thread(runnable, "OkHttp ConnectionPool");
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * Returns nanoseconds until the next run, 0 to run again at once, or -1 when the pool is empty
     * and cleanup stops.
     */
    public final long cleanup(long now) {
        int idleCount = 0;
        int inUseCount = 0;
        PooledConnection victim = null;
        long longestIdleDuration = Long.MIN_VALUE;
        synchronized (this) {
            for (PooledConnection connection : (ArrayDeque<PooledConnection>) this.connections) {
                if (pruneAndGetAllocationCount(connection, now) > 0) {
                    inUseCount++;
                } else {
                    idleCount++;
                    long idle = now - connection.idleAtNs;
                    if (idle > longestIdleDuration) {
                        victim = connection;
                        longestIdleDuration = idle;
                    }
                }
            }
            long keepAlive = this.keepAliveDurationNs;
            // Evicts once the longest idle time reaches keep-alive or more than maxIdleConnections
            // are idle. For example, 2 idle with the longest at 120 s means waiting 180 s.
            if (longestIdleDuration < keepAlive && idleCount <= this.maxIdleConnections) {
                if (idleCount > 0) {
                    return keepAlive - longestIdleDuration;
                }
                // With only busy connections, the next check waits a full keep-alive.
                if (inUseCount > 0) {
                    return keepAlive;
                }
                this.cleanupRunning = false;
                return -1;
            }
            // One connection is evicted per pass, and its socket is closed only after the lock is
            // released.
            this.connections.remove(victim);
        }
        HostPatterns.closeQuietly(victim.socket);
        return 0;
    }

    // it counts the active function calls for the connections

    public final int pruneAndGetAllocationCount(PooledConnection ref, long now) {
        ArrayList references = ref.references;
        int i = 0;
        while (i < references.size()) {
            Reference reference = (Reference) references.get(i);
            // A cleared reference means a call was never closed; it is logged as a leak and
            // dropped.
            if (reference.get() != null) {
                i++;
              
            } else {
                StringBuilder sb = new StringBuilder("A connection to ");
                sb.append(ref.route.address.url);
                sb.append(" was leaked. Did you forget to close a response body?");
                String message = sb.toString();
                AllocationReference callReference = (AllocationReference) reference;
                logLeak(message, callReference.stackTrace);
                references.remove(i);

                // A connection that leaked is never given new calls.
                ref.noNewCalls = true;
                if (references.isEmpty()) {
                    // Backdating by keep-alive makes it due for eviction in this pass.
                    ref.idleAtNs = now - this.keepAliveDurationNs;
                    return 0;
                }
            }
        }
        return references.size();
    }

    public ConnectionPool() {
        // Runs cleanup until the pool is empty, sleeping until the next connection is due.
        this.cleanupTask = () -> {
            while (true) {
                long waitNanos = cleanup(System.nanoTime());
                if (waitNanos == -1) {
                    return;
                }
                if (waitNanos > 0) {
                    long waitMillis = waitNanos / 1000000L;
                    waitNanos -= waitMillis * 1000000L;
                    synchronized (ConnectionPool.this) {
                        try {
                            ConnectionPool.this.wait(waitMillis, (int) waitNanos);
                        } catch (InterruptedException ignored) {
                            // Woken early: the next pass recomputes the wait.
                        }
                    }
                }
            }
        };
        this.maxIdleConnections = 5;
        // 300000000000 ns is 5 minutes.
        this.keepAliveDurationNs = 300000000000L;
        this.connections = new ArrayDeque();
        this.routeDatabase = new FeatureLogger(8);
    }

    /**
     * A connection's last call let go of it. A connection that takes no new calls (or a pool that
     * keeps none idle) is dropped, and true tells the caller to close its socket; otherwise the
     * cleanup is woken to re-time the evictions.
     */
    public final synchronized boolean connectionBecameIdle(PooledConnection connection) {
        if (connection.noNewCalls || this.maxIdleConnections == 0) {
            this.connections.remove(connection);
            return true;
        }
        notifyAll();
        return false;
    }

    /**
     * Reports a call that was never closed. Without a recorded stack trace the message says how
     * to get one.
     */
    public static void logLeak(String message, Object stackTrace) {
        if (stackTrace == null) {
            message += " To see where this was allocated, set the OkHttpClient logger level to FINE: Logger.getLogger(OkHttpClient.class.getName()).setLevel(Level.FINE);";
        }
        Log.w("OkHttp", message, stackTrace instanceof Throwable ? (Throwable) stackTrace : null);
    }
}
