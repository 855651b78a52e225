/*
 * A fixed sink with a changeable target: each update reads holder.current at the moment of the
 * call.
 */
package app.core;

/** Forwards preparation progress to the listener currently set on a CallbackHolder, if any. */
public final class ProgressCallback implements ProgressSink {
    public final CallbackHolder holder;

    public ProgressCallback(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void updateProgress(int percent) {
        ProgressSink current = this.holder.current;
        // Updates that arrive while no listener is set are dropped, not buffered.
        if (current != null) {
            current.updateProgress(percent);
        }
    }
}
