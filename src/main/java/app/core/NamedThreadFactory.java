package app.core;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory that names its threads and optionally raises their priority.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final int priority; // 0 = MAX_PRIORITY; otherwise left unchanged
    public final String namePrefix;

    public NamedThreadFactory(String prefix, int priorityKind) {
        this.priority = priorityKind;
        this.namePrefix = prefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t;
        switch (priority) {
            case 0:
                t = new Thread(r, namePrefix);
                // Only priorityKind 0 raises priority; every other value keeps the priority Thread
                // gives by default.
                t.setPriority(Thread.MAX_PRIORITY);
                return t;
            default:
                return new Thread(r, namePrefix);
        }
    }
}
