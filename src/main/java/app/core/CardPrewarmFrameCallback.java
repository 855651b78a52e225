/*
 * On the next frame after a GPU card prewarm, releases the container and its two layers through
 * GpuCardPrewarmer, sets prewarmDone, clears inProgress, and logs the ready card count before and
 * after.
 */
package app.core;

import android.view.Choreographer;
import android.view.View;
import android.widget.FrameLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CardPrewarmFrameCallback implements Choreographer.FrameCallback {
    public final FrameLayout $container;
    public final FrameLayout $primaryLayer;
    public final View $secondaryLayer;

    public CardPrewarmFrameCallback(FrameLayout container, FrameLayout primaryLayer, View secondaryLayer) {
        this.$container = container;
        this.$primaryLayer = primaryLayer;
        this.$secondaryLayer = secondaryLayer;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        AtomicBoolean prewarmDone = GpuCardPrewarmer.prewarmDone;
        ScrollTracker.instance.logEvent("card_gpu_prewarm_draw", "ready=" + CardPreinflater.readyCount(), "gameLibrary");
        // The release comes before the flags change, so prewarmDone is set only after the layers
        // are released.
        GpuCardPrewarmer.releaseCard(this.$container, this.$primaryLayer, this.$secondaryLayer);
        GpuCardPrewarmer.prewarmDone.set(true);
        GpuCardPrewarmer.inProgress.set(false);
        ScrollTracker.instance.logEvent("card_gpu_prewarm_done", ViewLogUtils.joinWithSeparators("ready=", CardPreinflater.readyCount(), GpuCardPrewarmer.attemptCount.get() + 1, " attempt="), "gameLibrary");
    }
}
