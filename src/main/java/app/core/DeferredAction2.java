/*
 * Runs work posted to a handler, picked by kind. Kind 9, the only kind here, drives idle view
 * prewarming one step per post. Each step clears the controller's scheduling flag, inflates one
 * view and schedules the next step, so warming runs as a chain of posts that ends as soon as a
 * check fails.
 */
package app.core;

import android.os.SystemClock;

/**
 * Runnable posted to a handler, several merged into one class: kind picks the work and target is
 * what that work acts on. Kind 9: one idle warm step of a CardPrewarmController.
 */
public final class DeferredAction2 implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredAction2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9: {
                CardPrewarmController controller = (CardPrewarmController) target;
                // The post has run, so the next idle step may be scheduled.
                controller.lastPostMillis = SystemClock.uptimeMillis();
                // Cleared first so that maybeScheduleIdle below, or another caller, can post the
                // next step.
                controller.scheduling.set(false);
                // Idle warming inflates one view per step, only while the controller is active
                // and paused for interaction, and stops once no pool is short.
                if (!controller.active.get() || !controller.paused.get() || !controller.hasPendingWork()) {
                    return;
                }
                Object key = controller.nextKey();
                // A null key or a failed inflate ends the chain here, because nothing is
                // rescheduled.
                if (key == null || !controller.inflateOne(key)) {
                    controller.logIdleSkip("no_key", "key=" + key);
                    return;
                }
                controller.maybeScheduleIdle();
                return;
            }
            default:
                // Any other kind is a posting error and throws.
                throw new IllegalStateException("DeferredAction2 kind " + kind + " has no work");
        }
    }
}
