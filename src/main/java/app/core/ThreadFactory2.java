/*
 * Gives each executor's thread a fixed, readable name chosen by kind. Kinds 0 to 6 have their own
 * names, and any other kind gets a numbered worker name. newThread uses that name and makes the
 * thread a daemon only for kinds 2, 3 and 5. The others keep the JVM alive until they finish.
 */
package app.core;

import java.util.concurrent.ThreadFactory;

/** Names the single worker thread of each background executor; kind picks the name. */
public final class ThreadFactory2 implements ThreadFactory {
    public final int kind;

    public ThreadFactory2(int kind) {
        this.kind = kind;
    }

    public final String threadName() {
        switch (this.kind) {
            case 0:
                return "app-installer";
            case 1:
                return "toast-art-loader";
            case 2:
                return "file-log-writer";
            case 3:
                return "game-detail-warm";
            case 4:
                return "background-single";
            case 5:
                return "lobby-class-warm";
            case 6:
                return "topic-detail-load";
            default:
                // For example kind 9 yields "worker-9", and a negative kind such as -1 yields
                // "worker--1".
                return "worker-" + this.kind;
        }
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, threadName());
        // Log writing and warm-up must not keep the process alive.
        thread.setDaemon(this.kind == 2 || this.kind == 3 || this.kind == 5);
        return thread;
    }
}
