/*
 * Holds a thread-safe observer list plus one volatile current progress sink, both shared with
 * whoever holds this object.
 */
package app.core;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CallbackHolder {
    public final CopyOnWriteArrayList observers = new CopyOnWriteArrayList();
    public volatile ProgressSink current;
}
