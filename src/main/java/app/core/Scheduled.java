/*
 * A posted step that dispatches on kind. Kind 0 clears the controller's scheduledRun if it still
 * holds this object, then reconciles. Any other kind invalidates the recycler's item decorations,
 * and does nothing while the recycler is null.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A posted step of the toast overlay. Kind 0 reconciles the pending toast list again (the wait for
 * running exits is over); kind 1 runs after a commit and refreshes the overlay list's spacing.
 */
public final class Scheduled implements Runnable {
    public final ToastController controller;
    public final int kind;

    public Scheduled(ToastController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            // Only this exact post is forgotten, so a newer one stored meanwhile stays in place.
            if (controller.scheduledRun == this) {
                controller.scheduledRun = null;
            }
            controller.reconcile();
            return;
        }
        RecyclerView recycler = controller.recycler;
        if (recycler != null) {
            recycler.invalidateItemDecorations();
        }
    }
}
