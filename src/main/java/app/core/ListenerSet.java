/*
 * Keeps a set of listener holders and delivers events to them in order on one looper thread.
 * enqueue stores an event with a copy of the current listeners in pendingQueue; flush moves
 * pending events into queuedEvents and runs them front to back, and queueAndFlush does both.
 * release marks the set and every holder released and clears the set, after which add ignores new
 * listeners.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerSet {
    public final ArrayDeque queuedEvents;
    public final MessagePoster handler;
    public final ResultListener invoker;
    public boolean released;
    public final Clock listenerCallbackSource;
    public final ArrayDeque pendingQueue;
    public final Object lock;
    public final boolean checkThreadEnabled;
    public final CopyOnWriteArraySet listeners;

    public ListenerSet(CopyOnWriteArraySet set, Looper looper, Clock clock, ResultListener invoker, boolean checkThread) {
        this.listenerCallbackSource = clock;
        this.listeners = set;
        this.invoker = invoker;
        this.lock = new Object();
        this.queuedEvents = new ArrayDeque();
        this.pendingQueue = new ArrayDeque();
        ListenerDispatchCallback listenerDispatchCallback = new ListenerDispatchCallback(this);

        // clock must also be a HandlerFactory, since it is cast to one here; the handler it
        // creates receives the dispatch callback built above.
        MessagePoster messagePoster = ((HandlerFactory) clock).createHandler(looper, listenerDispatchCallback);
        this.handler = messagePoster;
        this.checkThreadEnabled = checkThread;
    }

    public final void add(Object obj) {
        // Calling getClass on obj throws NullPointerException for null before the lock is taken.
        obj.getClass();
        synchronized (this.lock) {
            if (this.released) {
                return;
            }
            this.listeners.add(new ListenerHolder(obj));
        }
    }

    public final void flush() {
        assertThread();
        ArrayDeque arrayDeque = this.pendingQueue;
        if (arrayDeque.isEmpty()) {
            return;
        }

        MessagePoster messagePoster = this.handler;
        // Message 1 goes to the front of the handler's queue only if one is not already waiting,
        // so repeated flushes post at most one.
        if (!messagePoster.handler.hasMessages(1)) {
            Message message = messagePoster.handler.obtainMessage(1);
            Handler handler = messagePoster.handler;
            handler.sendMessageAtFrontOfQueue(message);
        }
        ArrayDeque arrayDeque2 = this.queuedEvents;
        boolean isEmpty = arrayDeque2.isEmpty();
        arrayDeque2.addAll(arrayDeque);
        arrayDeque.clear();
        // A non-empty queuedEvents means a flush is already draining it, as when a listener calls
        // flush during an event; returning here lets that loop run the new events after the
        // current ones.
        if (!isEmpty) {
            return;
        }
        while (!arrayDeque2.isEmpty()) {
            ((Runnable) arrayDeque2.peekFirst()).run();
            // Removal happens after run, so the running event stays at the head and a nested flush
            // sees the deque as non-empty.
            arrayDeque2.removeFirst();
        }
    }

    public final void enqueue(int i, ListenerEvent event) {
        assertThread();

        // Copying the listeners here means a listener added or removed after enqueue does not
        // change who receives this event.
        CopyOnWriteArraySet snapshot = new CopyOnWriteArraySet(this.listeners);
        QueuedEvent queuedEvent = new QueuedEvent(i, 4, snapshot, event);
        this.pendingQueue.add(queuedEvent);
    }

    public final void release() {
        assertThread();
        // The released flag is set under the same lock that add checks, so no add can insert a
        // holder once this block has run.
        synchronized (this.lock) {
            this.released = true;
        }
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ListenerHolder holder = (ListenerHolder) it.next();
            ResultListener resultListener = this.invoker;
            holder.released = true;
            // A holder still owing an iteration-finished call gets one last onResult before the
            // set is cleared.
            if (holder.needsIteration) {
                holder.needsIteration = false;
                resultListener.onResult(holder.listener, holder.flags.build());
            }
        }
        this.listeners.clear();
    }

    public final void queueAndFlush(int i, ListenerEvent event) {
        enqueue(i, event);
        flush();
    }

    public final void assertThread() {
        if (!this.checkThreadEnabled) {
            return;
        }
        MessagePoster messagePoster = this.handler;

        Looper looper = messagePoster.handler.getLooper();
        Assertions2.check(Thread.currentThread() == looper.getThread());
    }

    public ListenerSet(Looper looper, Clock clock, ResultListener invoker) {
        // Uses a new empty listener set and turns thread checking on.
        this(new CopyOnWriteArraySet(), looper, clock, invoker, true);
    }
}
