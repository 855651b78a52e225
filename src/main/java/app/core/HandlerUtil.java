/*
 * Reference-counted pausing of Glide image requests. Only the first pause (depth 0 to 1) actually
 * pauses Glide; later pauses just raise the count. One resume clears the whole count at once. A
 * delayed resume posts a task on the main-thread handler, and any later pause or delayed resume
 * cancels it first. Each real pause and resume is recorded through CookieStore and ScrollTracker.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class HandlerUtil {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Number of pauses since the last resume; Glide is paused only while this is above zero.
     */
    public static int pauseDepth;

    public static DelayedResumeTask pendingTask;

    public static void pauseRequests(Context ctx) {
        // Cancel any pending delayed resume
        DelayedResumeTask task = pendingTask;
        if (task != null) {
            mainHandler.removeCallbacks(task);
        }
        pendingTask = null;

        // Three nested pauses make one Glide pause call and leave the depth at 3.
        if (pauseDepth == 0) {
            String scene = CookieStore.currentScene;
            if (scene == null) scene = "glide";
            CookieStore.record(scene, "glidePause",
                    0L, 4, "pauseRequests");
            ScrollTracker.instance.recordIfActive("glide_pause", "depth=0\u21921");
            // Uses the application context so the pause is not tied to the caller's lifecycle.
            com.bumptech.glide.Glide.with(ctx.getApplicationContext()).pauseRequests();
        }
        pauseDepth++;
    }

    public static void resumeRequests(Context ctx) {
        pendingTask = null;

        int currentDepth = pauseDepth;
        // Resuming when nothing is paused does nothing and records nothing.
        if (currentDepth <= 0) {
            return;
        }
        // Resets all nesting in one call, so depth 3 drops straight to 0.
        pauseDepth = 0;
        String scene = CookieStore.currentScene;
        if (scene == null) scene = "glide";
        CookieStore.record(scene, "glideResume",
                0L, 4, "resumeRequests");
        ScrollTracker.instance.recordIfActive("glide_resume", "depth\u21920");
        com.bumptech.glide.Glide.with(ctx).resumeRequests();
    }

    public static void resumeRequestsDelayed(Context ctx, long delayMs) {
        Context appCtx = ctx.getApplicationContext();

        // Cancel any previous pending delayed resume
        DelayedResumeTask existing = pendingTask;
        if (existing != null) {
            mainHandler.removeCallbacks(existing);
        }
        pendingTask = null;

        // A zero or negative delay resumes immediately instead of posting a task.
        if (delayMs <= 0) {
            resumeRequests(appCtx);
            return;
        }

        DelayedResumeTask task = new DelayedResumeTask(appCtx, 2);
        pendingTask = task;
        mainHandler.postDelayed(task, delayMs);
    }
}
