/*
 * Writes one ping frame on a scheduler thread, naming the thread for the duration. The old name is
 * restored in finally, whether the write succeeds, fails, or throws something else.
 */
package app.core;

import java.io.IOException;

/**
 * Sends the degraded ping (payload DEGRADED_PING, 0) on scheduler's connection. While it runs the
 * thread is named "<args[0]> ping"; a write failure closes the connection.
 */
public final class PingTask implements Runnable {
    public static final int DEGRADED_PING = 2;

    public final TaskScheduler3 scheduler;
    public final Object[] args;

    public PingTask(TaskScheduler3 scheduler, Object[] args) {
        this.scheduler = scheduler;
        this.args = args;
    }

    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        // The first argument is turned into text by concatenation, so any object works.
        thread.setName(this.args[0] + " ping");
        try {
            this.scheduler.writePing(false, DEGRADED_PING, 0);
        } catch (IOException e) {
            // Only an IOException closes the connection; other exceptions propagate after the name
            // is restored.
            this.scheduler.close();
        } finally {
            thread.setName(oldName);
        }
    }
}
