/*
 * Wraps one Message at a time; the lock guards only the shared pool, not the send.
 */
package app.core;

import android.os.Message;

/**
 * A handler message handed out by MessagePoster from its shared pool. Sending it returns the
 * holder to the pool (up to the pool's capacity of 50).
 */
public final class PooledMessage {
    public Message message;

    public void sendToTarget() {
        // The field is cleared before sending, so the holder goes back to the pool empty; calling
        // again before a new message is set throws NullPointerException.
        Message toSend = this.message;
        this.message = null;
        toSend.sendToTarget();
        synchronized (MessagePoster.pool) {
            if (MessagePoster.pool.size() < 50) {
                MessagePoster.pool.add(this);
            }
        }
    }
}
