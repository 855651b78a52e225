/*
 * Handler callback that walks a ListenerSet. For each holder that is not released and has pending
 * flags, it resets the holder and hands the accumulated FlagSet to the set's invoker.
 */
package app.core;

import android.os.Handler;
import android.os.Message;

import androidx.media3.common.FlagSet;

import java.util.Iterator;

public final class ListenerDispatchCallback implements Handler.Callback {
    public final ListenerSet dispatcher;

    public ListenerDispatchCallback(ListenerSet listenerSet) {
        this.dispatcher = listenerSet;
    }

    @Override
    public boolean handleMessage(Message message) {
        ListenerSet listenerSet = this.dispatcher;
        Iterator iterator = listenerSet.listeners.iterator();
        while (iterator.hasNext()) {
            ListenerHolder holder = (ListenerHolder) iterator.next();
            ResultListener resultListener = listenerSet.invoker;
            if (!holder.released && holder.needsIteration) {
                FlagSet events = holder.flags.build();
                // The holder is reset before the invoker runs, so flags added during the callback
                // start a fresh batch.
                holder.flags = new FlagSet.Builder();
                holder.needsIteration = false;
                resultListener.onResult(holder.listener, events);
            }
            // The walk stops once a message with what 1 is queued on the set's handler. Every path
            // returns true, marking the message as handled.
            if (listenerSet.handler.handler.hasMessages(1)) {
                return true;
            }
        }
        return true;
    }
}
