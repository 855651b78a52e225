/*
 * Tracks whether one stream is closed. closeInternal is the single synchronized place that moves
 * errorCode away from -1, so threads waiting on this object's monitor are woken once.
 */
package app.core;

/**
 * One stream of a multiplexed (HTTP/2) connection: id on that connection (scheduler), and the
 * error code it was closed with (-1 while it is open).
 */
public final class ConnectionSlot {
    public final int id;
    public final TaskScheduler3 scheduler;
    /**
     * -1 marks the stream as open. Any other value, including 0, means it is closed.
     */
    public int errorCode = -1;

    public ConnectionSlot(int id, TaskScheduler3 scheduler) {
        this.id = id;
        this.scheduler = scheduler;
    }

    /**
     * Closes the stream with errorCode and wakes whoever waits on it; false when it was already
     * closed, so only one caller tells the peer.
     */
    public synchronized boolean closeInternal(int errorCode) {
        // The check and the set both run under the same lock, so they act as one step. Of two
        // racing closers, the second sees the first's code and gets false.
        if (this.errorCode != -1) {
            return false;
        }
        this.errorCode = errorCode;
        notifyAll();
        return true;
    }
}
