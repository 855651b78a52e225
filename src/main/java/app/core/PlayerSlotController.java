/*
 * RecyclerView holder for a toast view that shows an optional player-slot badge and manages a
 * posted hide callback and a cancelable animation with its completion action. showImmediately and
 * cancelAnimation both claim a shared AtomicBoolean with compareAndSet, so for one flag only the
 * first caller changes the view. reset cancels both pending pieces and restores the view to
 * visible, unmoved and opaque.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.R;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PlayerSlotController extends RecyclerView.ViewHolder {
    public final ToastBinding binding;
    public DeferredAction5 animation;
    public AtomicBoolean cancelFlag;
    public DeferredRunnable hideRunnable;

    public PlayerSlotController(ToastBinding binding) {
        super(binding.root);
        this.binding = binding;
    }

    /**
     * Makes the root visible, untranslated and fully opaque, but only when this call is first to
     * set the flag; an already-set flag means the cancel path acted already.
     */
    public static final void showImmediately(AtomicBoolean flag, PlayerSlotController controller) {
        if (!flag.compareAndSet(false, true)) {
            return;
        }
        ToastBinding binding = controller.binding;
        ((FrameLayout) binding.root).setVisibility(0);
        View view = (FrameLayout) binding.root;
        View view1 = (FrameLayout) binding.root;
        view.setTranslationX(0.0f);
        view1.setTranslationY(0.0f);
        view1.setAlpha(1.0f);
    }

    /**
     * A null slot hides the player badge. Otherwise the badge is shown and the slot number
     * is formatted into the player-slot string.
     */
    public final void showSlotToast(Integer slot) {
        ToastBinding binding = this.binding;
        if (slot == null) {
            // 8 is View.GONE, so the badge takes no space; 0 below is VISIBLE.
            binding.playerBadge.setVisibility(8);
            return;
        }
        binding.playerBadge.setVisibility(0);
        binding.playerText.setText(((FrameLayout) binding.root).getContext().getString(R.string.controller_toast_player_slot, slot));
    }

    public final void cancelHide() {
        DeferredRunnable hideRunnable = this.hideRunnable;
        if (hideRunnable != null) {
            ((FrameLayout) this.binding.root).removeCallbacks(hideRunnable);
        }
        // Cleared even when nothing was posted, so a later call finds no stale runnable.
        this.hideRunnable = null;
    }

    public final void cancelAnimation() {
        DeferredAction5 animation = this.animation;
        if (animation != null) {
            AtomicBoolean cancelFlag = this.cancelFlag;
            // Fields are cleared before the view work, so a repeated call finds no animation and
            // does nothing.
            this.animation = null;
            this.cancelFlag = null;
            cancelHide();
            ToastBinding binding = this.binding;
            ((FrameLayout) binding.root).animate().cancel();
            // 4 is View.INVISIBLE; the completion action runs only when there is no flag or this
            // call wins it, so it never runs after showImmediately claimed the same flag.
            if (cancelFlag == null || cancelFlag.compareAndSet(false, true)) {
                ((FrameLayout) binding.root).setVisibility(4);
                animation.invoke();
            }
        }
    }

    public final void reset() {
        // Cancelling first runs any pending completion action before the view is restored below.
        cancelAnimation();
        cancelHide();
        ToastBinding binding = this.binding;
        ((FrameLayout) binding.root).animate().cancel();
        ((FrameLayout) binding.root).setVisibility(0);
        ((FrameLayout) binding.root).setTranslationX(0.0f);
        ((FrameLayout) binding.root).setTranslationY(0.0f);
        ((FrameLayout) binding.root).setAlpha(1.0f);
    }
}
