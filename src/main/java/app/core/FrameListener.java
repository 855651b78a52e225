/*
 * Holds one listener's worker and executor for a VideoFrameManager; both fields can be replaced
 * after construction.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * The input side of a VideoFrameManager as one listener sees it: the listener (worker) and the
 * executor its callbacks run on. Until a listener is set, nothing is told and nothing runs.
 */
public final class FrameListener {
    public final VideoFrameManager manager;
    public final Context context;
    /**
     * Defaults to NO_OP_WORKER, so callbacks can be made without a null check.
     */
    public TaskWorker worker = NO_OP_WORKER;
    public Executor executor = VideoFrameManager.DEFAULT_FACTORY;

    /** Ignores every callback. */
    public static final TaskWorker NO_OP_WORKER = new TaskWorker() {
        @Override
        public void onFirstFrameRendered() {
        }

        @Override
        public void onFrameDropped() {
        }
    };

    public FrameListener(VideoFrameManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }
}
