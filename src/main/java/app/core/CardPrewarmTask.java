/*
 * Builds a GPU layer for one hidden card and then releases it, reporting through
 * GpuCardPrewarmer's shared flags and counters. If the card is detached or the build fails, it is
 * released at once with a reason. On success prewarmDone is set, the size and attempt are logged,
 * and the card is released one frame later.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Posted on the off-screen prewarm card once it is attached: lays the card out at its real size,
 * draws it selected and pressed into a hardware layer (so the GPU has the card's drawing ready),
 * then gives the card back on the next frame.
 */
public final class CardPrewarmTask implements Runnable {
    public final FrameLayout host;
    public final FrameLayout card;
    public final View view;
    public final int width;
    public final int height;

    public CardPrewarmTask(FrameLayout host, FrameLayout card, View view, int width, int height) {
        this.host = host;
        this.card = card;
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // A posted runnable can run after the card has left the window; the card is then released
        // without building anything.
        if (!card.isAttachedToWindow()) {
            GpuCardPrewarmer.releaseCardWithReason(host, card, view, "card_detached");
            return;
        }
        try {
            // EXACTLY specs force the given width and height whatever the card's layout params
            // ask, and layout places the card at the origin.
            card.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            card.layout(0, 0, width, height);
            // These states are set before the layer is built, so the layer holds the card as drawn
            // in them.
            view.setSelected(true);
            view.setPressed(true);
            card.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            card.buildLayer();
        } catch (RuntimeException e) {
            // A RuntimeException from measure, layout or layer building ends this attempt, and
            // prewarmDone is left unset.
            GpuCardPrewarmer.releaseCardWithReason(host, card, view, "build_failed");
            return;
        }
        GpuCardPrewarmer.prewarmDone.set(true);
        ScrollTracker.instance.logEvent("card_gpu_prewarm_done",
                "w=" + width + " h=" + height + " attempt=" + (GpuCardPrewarmer.attemptCount.get() + 1), "gameLibrary");
        // The layer is kept for one frame so it is really drawn, then the card is released.
        card.post(() -> {
            GpuCardPrewarmer.releaseCard(host, card, view);
            // inProgress is cleared right after the release, in the same posted step.
            GpuCardPrewarmer.inProgress.set(false);
        });
    }
}
