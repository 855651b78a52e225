/*
 * A Runnable that HandlerUtil posts to resume paused image requests later, carrying the context
 * that call needs. Kinds other than 2 do nothing when run.
 */
package app.core;

import android.content.Context;

/**
 * Delayed image-loading task posted by HandlerUtil; kind 2 resumes the paused image requests.
 */
public final class DelayedResumeTask implements Runnable {
    public final Context context;
    public final int kind;

    public DelayedResumeTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            HandlerUtil.resumeRequests(context);
        }
    }
}
