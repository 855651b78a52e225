/*
 * Task that either rebinds a game tile holder from its card data or, in mode 7, handles the member
 * centre's bridge-probe timeout. run sends every mode but 7 to invoke: mode 0 recycles the holder
 * and binds text, icons and image, while other modes bind the same without the image. Mode 7
 * settles the shared done flag and, if the activity still expects this probe, reports a timeout
 * failure.
 */
package app.core;

import com.mivivia.android.auth.MemberCenterWebViewActivity;

public final class ScheduledTask implements Task, Runnable {
    public final int mode;
    public final TileViewHolder target;
    public final GameCardData context;

    /** Mode 7: the member centre's bridge-probe timeout. */
    public ConnectionState2 done;
    public MemberCenterWebViewActivity activity;
    /**
     * Inject generation captured when the timeout was scheduled, compared with the activity's
     * current one in run.
     */
    public int generation;

    public ScheduledTask(TileViewHolder holder, GameCardData data, int mode) {
        this.mode = mode;
        this.target = holder;
        this.context = data;
    }

    public ScheduledTask(ConnectionState2 done, MemberCenterWebViewActivity activity, int generation, int mode) {
        this.mode = mode;
        this.target = null;
        this.context = null;
        this.done = done;
        this.activity = activity;
        this.generation = generation;
    }

    /**
     * Mode 7: the probe got no answer within its time. Unless the answer came first, the probe
     * counts as failed, which retries it (or gives up after five attempts) like a "not ready" answer.
     */
    @Override
    public void run() {
        if (this.mode != 7) {
            invoke();
            return;
        }
        // A set flag means the probe was already settled, so the timeout does nothing.
        if (done.value) {
            return;
        }
        done.value = true;
        // The flag is set first, so even a stale generation or inactive activity counts as
        // settled; only a current, active one is told of the failure.
        if (generation != activity.injectGeneration || !activity.isActive()) {
            return;
        }
        // Reports the next attempt number, one past the recorded count, with reason "timeout".
        new CallbackTask2(activity.injectAttempts + 1, activity, 3).invoke("timeout");
    }

    @Override public final Object invoke() {
        int mode = this.mode;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        GameCardData context = this.context;
        TileViewHolder target = this.target;
        switch (mode) {
            case 0: {
                CompatUtils.recycleViewHolder(target);
                CompatUtils.bindTextLines(target, context);
                CompatUtils.bindIconVisibility(target, context);
                CompatUtils.bindImage(target, context);
                return unit;
            }
            // Every mode other than 0 rebinds without loading the image.
            default: {
                CompatUtils.recycleViewHolder(target);
                CompatUtils.bindTextLines(target, context);
                CompatUtils.bindIconVisibility(target, context);
                return unit;
            }
        }
    }
}
