/*
 * Coordinates one writer and any number of readers of a file that grows on disk. The writer calls
 * finish once, passing null or its error. Readers call awaitBeyond repeatedly and check getFailure
 * once the length stops growing. Waiting mixes a 20 ms poll of the file length with the notifyAll
 * from finish.
 */
package app.core;

import java.io.File;

/**
 * A file another thread is still writing (the decrypted pack part). Readers wait for more bytes
 * until the writer marks it finished; the writer's failure is handed to the readers.
 */
public final class GrowingFile {
    public final File file;
    /**
     * Volatile so readers see it without the lock. finish writes failure first, so a reader that
     * sees finished also sees the error.
     */
    private volatile boolean finished;
    private volatile Throwable failure;

    public GrowingFile(File file) {
        this.file = file;
    }

    /** The writer is done (successfully or not); waiting readers wake up. */
    public synchronized void finish(Throwable error) {
        this.failure = error;
        this.finished = true;
        notifyAll();
    }

    public boolean isFinished() {
        return this.finished;
    }

    public Throwable getFailure() {
        return this.failure;
    }

    /**
     * Waits until the file is longer than position or the writer has finished; returns the length
     * seen. The length is polled, since the bytes come in through a native file descriptor.
     */
    public long awaitBeyond(long position) throws InterruptedException {
        while (true) {
            long length = this.file.length();
            if (length > position || this.finished) {
                // A last look after finishing, so bytes written just before are not missed.
                return this.file.length();
            }
            synchronized (this) {
                if (!this.finished) {
                    // finished is checked under the lock that finish holds, so a finish between
                    // the length check and the wait is not slept through. Otherwise the wait ends
                    // after 20 ms to poll the length again.
                    wait(20L);
                }
            }
        }
    }
}
