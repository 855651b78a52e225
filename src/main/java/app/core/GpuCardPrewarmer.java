/*
 * Places one off-screen game library card in a host layout and posts a CardPrewarmTask on it.
 * inProgress allows one attempt at a time, and nothing starts once prewarmDone is set. When the
 * host is detached or CardPreinflater has no ready view, the skip is logged and scheduleRetry
 * posts a TaskRunner to the host 80 ms later, within the attempt limit. releaseCard undoes the
 * card setup and returns the view to CardPreinflater; releaseCardWithReason also frees inProgress
 * and schedules a retry.
 */
package app.core;

import kotlin.Unit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivivia.android.R;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class GpuCardPrewarmer {
    /**
     * Shared by every host; this file only increments it, so the limit of three applies to all
     * attempts together.
     */
    public static final AtomicInteger attemptCount = new AtomicInteger(0);
    public static final AtomicBoolean inProgress = new AtomicBoolean(false);
    public static final AtomicBoolean prewarmDone = new AtomicBoolean(false);

    public static void releaseCard(FrameLayout host, FrameLayout card, View view) {
        try {
            // 0 is View.LAYER_TYPE_NONE, which drops any layer. Failures are swallowed so the rest
            // of the cleanup still runs.
            card.setLayerType(0, null);
        } catch (Throwable th) {
        }
        // The card is detached only if it still belongs to this host.
        if (card.getParent() == host) {
            host.removeView(card);
        }
        card.removeAllViews();
        // Selected and pressed states are cleared before recycling, so the reused view does not
        // carry them.
        view.setSelected(false);
        view.setPressed(false);
        CardPreinflater.recycleView(view);
    }

    public static void releaseCardWithReason(FrameLayout host, FrameLayout card, View view, String reason) {
        releaseCard(host, card, view);
        inProgress.set(false);
        ScrollTracker.instance.logEvent("card_gpu_prewarm_skip", "reason=" + reason + " attempt=" + (attemptCount.get() + 1), "gameLibrary");
        scheduleRetry(host);
    }

    public static void scheduleRetry(FrameLayout host) {
        int attempts = attemptCount.incrementAndGet();
        // Example: the first failure makes attempts 1 and the second makes it 2; both post a
        // retry. The third makes it 3 and logs "exhausted" instead.
        if (attempts < 3 && !prewarmDone.get()) {
            host.postDelayed(new TaskRunner(20, host), 80L);
        } else {
            ScrollTracker.instance.logEvent("card_gpu_prewarm_skip", "reason=exhausted attempts=" + attempts, "gameLibrary");
        }
    }

    public static void prewarm(FrameLayout host) {
        // A quick exit only; two callers can both pass it, so the compareAndSet below is the real
        // guard.
        if (prewarmDone.get() || inProgress.get()) {
            return;
        }
        boolean attached = host.isAttachedToWindow();
        if (!attached) {
            ScrollTracker.instance.logEvent("card_gpu_prewarm_skip", "reason=host_detached attempt=" + attemptCount.get(), "gameLibrary");
            scheduleRetry(host);
            return;
        }
        View view = CardPreinflater.library.takeView(Unit.INSTANCE);
        if (view == null) {
            ScrollTracker.instance.logEvent("card_gpu_prewarm_skip", "reason=no_ready_view attempt=" + (attemptCount.get() + 1), "gameLibrary");
            scheduleRetry(host);
            return;
        }
        // Only one caller claims the slot; the other returns the view it took to the pool.
        if (!inProgress.compareAndSet(false, true)) {
            CardPreinflater.recycleView(view);
            return;
        }
        // Checked again after claiming, because another attempt may have finished between the
        // first check and the claim.
        if (prewarmDone.get()) {
            inProgress.set(false);
            CardPreinflater.recycleView(view);
            return;
        }
        Context context = host.getContext();
        int width = context.getResources().getDimensionPixelSize(R.dimen.game_library_card_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.game_library_card_height);
        FrameLayout card = new FrameLayout(context);
        card.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        card.setVisibility(0);
        card.setAlpha(1.0f);
        // Moves the card left by width plus height; for example, a 200×300 card sits at x = -500,
        // fully off the left edge but still laid out and visible.
        card.setTranslationX(-(float) (width + height));
        card.setFocusable(false);
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO; together with setFocusable(false), this keeps the
        // hidden card away from accessibility services and focus.
        card.setImportantForAccessibility(2);
        card.addView(view, new FrameLayout.LayoutParams(width, height));
        host.addView(card);
        int attempt = attemptCount.get() + 1;
        ScrollTracker.instance.logEvent("card_gpu_prewarm_scheduled",
                "w=" + width + " h=" + height + " attempt=" + attempt,
                "gameLibrary");
        card.post(new CardPrewarmTask(host, card, view, width, height));
    }
}
