/*
 * Wraps an android.os.Handler as a MessageDispatcher, delegating posts, sends and removals to it.
 * PooledMessage wrappers come from a static pool shared by all instances.
 */
package app.core;

import android.os.Handler;

import java.util.ArrayList;

public final class MessagePoster implements MessageDispatcher {
    public final Handler handler;

    public static final ArrayList<PooledMessage> pool = new ArrayList<>(50);

    public MessagePoster(Handler handler) {
        super();
        this.handler = handler;
    }

    /**
     * Under the pool lock, takes the last pooled event, or allocates a new one when the pool is
     * empty.
     */
    public static PooledMessage obtainEvent() {
        synchronized (pool) {
            return pool.isEmpty() ? new PooledMessage() : pool.remove(pool.size() - 1);
        }
    }

    public PooledMessage obtainMessage(int what, Object payload) {
        PooledMessage event = obtainEvent();
        event.message = this.handler.obtainMessage(what, payload);
        return event;
    }

    public boolean post(Runnable runnable) {
        return this.handler.post(runnable);
    }

    public void removeMessages(int messageType) {
        // A messageType of 0 fails checkArgument before any messages are removed.
        Checks.checkArgument(messageType != 0);
        this.handler.removeMessages(messageType);
    }

    public boolean sendEmptyMessage(int what) {
        return this.handler.sendEmptyMessage(what);
    }
}
