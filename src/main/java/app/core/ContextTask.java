/*
 * Runs the job chosen by kind. Kind 1 walks ToastArtCache.preloadTypes and loads each drawable
 * through the cache. Any other kind throws IllegalStateException naming that kind.
 */
package app.core;

import android.content.Context;

/** Background work that needs a context; kind 1 preloads the controller toast illustrations. */
public final class ContextTask implements Runnable {
    public final Context context;
    public final int kind;

    public ContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 1) {
            // Each art is decoded once and cached by ToastArtCache; a failure is logged there.
            for (ConnectionState type : ToastArtCache.preloadTypes) {
                ToastArtCache.loadToastDrawable(this.context, type);
            }
            return;
        }
        throw new IllegalStateException("ContextTask kind " + this.kind);
    }
}
