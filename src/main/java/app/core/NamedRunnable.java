/*
 * Runnable that renames the running thread to a name formatted in the US locale while execute
 * runs. The previous name is restored afterwards, even if execute throws.
 */
package app.core;

import java.util.Locale;

public abstract class NamedRunnable implements Runnable {
    public final String threadName;

    public NamedRunnable(String format, Object... args) {
        byte[] emptyBytes = HostPatterns.EMPTY_BYTES;
        this.threadName = String.format(Locale.US, format, args);
    }

    @Override
    public final void run() {
        String name = Thread.currentThread().getName();
        Thread.currentThread().setName(this.threadName);
        try {
            execute();
        } finally {
            Thread.currentThread().setName(name);
        }
    }

    public abstract void execute();
}
