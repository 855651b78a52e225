/*
 * Wraps one listener, forwards events to it and gathers their flags until the set's iteration
 * callback reads them.
 */
package app.core;

import androidx.media3.common.FlagSet;

/**
 * One listener of a ListenerSet with the event flags gathered for it since its last
 * iteration-finished callback. Once released it gets no more events.
 */
public final class ListenerHolder {
    public final Object listener;
    /**
     * Not final, so it can be replaced with a fresh builder.
     */
    public FlagSet.Builder flags = new FlagSet.Builder();
    public boolean needsIteration;
    public boolean released;

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }

    /** Delivers event unless released; a flag other than -1 is noted for the next iteration. */
    public void invoke(int eventFlag, ListenerEvent event) {
        // Checked first, so a released listener gets neither a flag nor the call.
        if (released) {
            return;
        }
        if (eventFlag != -1) {
            flags.add(eventFlag);
        }
        // Set even for flag -1, so an event without a flag still counts toward the next iteration.
        needsIteration = true;
        event.invoke(listener);
    }
}
