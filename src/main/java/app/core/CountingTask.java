/*
 * Task over a media source that takes its kind from the source type and, on its first finish,
 * records the status and calls every registered listener.
 */
package app.core;

import java.util.ArrayList;

public class CountingTask extends AbstractTask {
    public int counter;

    public CountingTask(MediaSource source) {
        super(source);

        // Initial kind depends on the source type
        if (source instanceof PrimarySource) {
            this.kind = 2;
        } else {
            this.kind = 3;
        }
    }

    @Override
    public final void notifyFinished(int status) {
        // Only the first call has any effect; once finished is set, later calls return at once, so
        // each listener is called at most once through this method.
        if (!finished) {
            finished = true;
            this.status = status;
            // Notify all listeners
            ArrayList listeners = this.listeners;
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                Callback2 listener = (Callback2) listeners.get(i);
                listener.onUpdate(listener);
            }
        }
    }
}
