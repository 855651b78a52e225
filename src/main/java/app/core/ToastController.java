/*
 * Keeps the on-screen list of controller toasts in step with each new list, animating out toasts
 * that disappeared before the adapter's list is replaced. render stores the incoming list, logs it
 * and calls reconcile. reconcile compares the ids the ToastAdapter shows with the pending ids and
 * starts a slide-and-fade exit on each visible slot whose toast was removed, tracking those exits
 * in inFlight and exitingIds. It then either submits the list at once or posts a Scheduled
 * callback for 400 ms later on the main-thread handler. clearOverlay cancels that callback, drops
 * all state and detaches the overlay.
 */
package app.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ToastController {
    public final Activity activity;
    public List pendingToasts;
    /**
     * Count of exit animations started. reconcile adds one per exit started, and both the
     * stuck-recovery branch and clearOverlay reset it to 0.
     */
    public int inFlight;
    public FrameLayout overlayContainer;
    public RecyclerView recycler;
    /**
     * The delayed callback currently posted, or null. cancelScheduled removes it before any new
     * one is posted, so at most one is queued at a time.
     */
    public Scheduled scheduledRun;
    public final ToastAdapter store;
    /**
     * Ids whose exit has already started. reconcile leaves them out of its removal set, so a toast
     * never gets two exits at once.
     */
    public final LinkedHashSet exitingIds;
    /**
     * Bound to the main looper, so the delayed Scheduled callback runs on the UI thread.
     */
    public final Handler handler;

    public ToastController(Activity activity) {
        activity.getClass();
        this.activity = activity;
        this.store = new ToastAdapter();
        this.exitingIds = new LinkedHashSet<>();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public final void cancelScheduled() {
        Scheduled s = scheduledRun;
        if (s != null) {
            handler.removeCallbacks(s);
        }
        // With nothing scheduled, the method only sets the field to null.
        scheduledRun = null;
    }

    public final void clearOverlay() {
        cancelScheduled();
        pendingToasts = null;
        inFlight = 0;
        exitingIds.clear();
        FrameLayout fl = overlayContainer;
        if (fl != null) {
            // The overlay is removed from the window's decor view. Nulling recycler afterwards
            // makes the next reconcile submit directly instead of looking for slots in a detached
            // view.
            View decor = activity.getWindow().getDecorView();
            decor.getClass();
            ((ViewGroup) decor).removeView(fl);
        }
        overlayContainer = null;
        recycler = null;
    }

    public final void render(List incoming) {
        // Throws NullPointerException on a null list before any state changes.
        incoming.getClass();
        pendingToasts = incoming;
        String className = activity.getClass().getSimpleName();
        int size = incoming.size();
        List toastIds = new ArrayList(CollectionUtils.sizeOrDefault(incoming, 10));
        for (Object obj : incoming) {
            toastIds.add(((ControllerToast) obj).id);
        }
        boolean attached = overlayContainer != null;
        int flight = inFlight;
        StringBuilder sb = new StringBuilder("overlay_render activity=");
        sb.append(className);
        sb.append(" count=");
        sb.append(size);
        sb.append(" ids=");
        sb.append(toastIds);
        sb.append(" attached=");
        sb.append(attached);
        sb.append(" inFlight=");
        sb.append(flight);
        String str = sb.toString();
        Log.e("CtrlToast", str);

        reconcile();
    }

    public final void reconcile() {
        List toasts = pendingToasts;
        if (toasts == null) {
            return;
        }
        RecyclerView recycler = this.recycler;
        // Without a recycler there are no slots to animate, so the list is submitted directly with
        // no commit callback.
        if (recycler == null) {
            store.submitList(toasts, null);
            return;
        }

        Iterable current = store.dispatcher.items;
        current.getClass();
        ArrayList currentIds = new ArrayList<>(CollectionUtils.sizeOrDefault(current, 10));
        for (ControllerToast t : (Iterable<ControllerToast>) current) {
            currentIds.add(t.id);
        }
        Set currentIdSet = ListUtils.toSet(currentIds);
        ArrayList pendingIds = new ArrayList<>(CollectionUtils.sizeOrDefault(toasts, 10));
        Iterator iterator = toasts.iterator();
        while (iterator.hasNext()) {
            pendingIds.add(((ControllerToast) iterator.next()).id);
        }
        // Example: if the adapter shows {a, b, c}, the pending list has {b} and c is already
        // exiting, then removedIds is {a, c} and removedNotExiting is {a}, so only a gets an exit.
        Set removedIds = SetFactory.minus(currentIdSet, ListUtils.toSet(pendingIds));
        Set removedNotExiting = SetFactory.minus(removedIds, exitingIds);
        int startedExits = 0;
        for (String toastId : (Set<String>) removedNotExiting) {
            int childCount = recycler.getChildCount();
            // find the visible slot that currently shows this toast
            PlayerSlotController slot = null;
            // Scans the attached children for a holder bound to this adapter whose position maps
            // to the toast id. Holders of another adapter, or with position -1, are skipped. A
            // toast with no attached holder gets no exit and is not counted.
            for (int j = 0; j < childCount; j++) {
                View child = recycler.getChildAt(j);
                RecyclerView.ViewHolder holder = recycler.getChildViewHolder(child);
                PlayerSlotController candidate = holder instanceof PlayerSlotController ? (PlayerSlotController) holder : null;
                if (candidate == null) continue;
                int minePos = candidate.getBindingAdapter() == store ? candidate.getBindingAdapterPosition() : -1;
                if (minePos == -1) continue;
                List storeList = store.dispatcher.items;
                storeList.getClass();
                ControllerToast onScreen = (ControllerToast) ListUtils.getOrNull(minePos, storeList);
                String onScreenId = onScreen != null ? onScreen.id : null;
                if (!ObjectUtils.areEqual(onScreenId, toastId)) continue;
                slot = candidate;
                break;
            }
            if (slot == null) {
                continue;
            }
            ToastBinding binding = slot.binding;
            View root = slot.itemView;
            // A slot that is not visible (0 means VISIBLE), or that already has an animation, is
            // skipped. No exit is counted for it.
            if (root.getVisibility() != 0 || slot.animation != null) {
                continue;
            }
            exitingIds.add(toastId);
            startedExits++;
            inFlight++;
            // Exit-done callback for this toast id. finishExit runs it at most once.
            DeferredAction5 onEnd = new DeferredAction5(this, 4, toastId);
            slot.cancelHide();
            FrameLayout cardContainer = binding.root;
            cardContainer.animate().cancel();
            cardContainer.setVisibility(0);
            cardContainer.setTranslationX(0.0f);
            // Uses the card's measured height. Before layout the height is 0, so the card-height
            // dimension serves as the slide distance.
            int measured = cardContainer.getHeight();
            float start;
            if (measured > 0) {
                start = measured;
            } else {
                start = cardContainer.getResources().getDimension(R.dimen.controller_toast_card_height);
            }
            AtomicBoolean cancelFlag = new AtomicBoolean(false);
            slot.cancelFlag = cancelFlag;
            // Setting animation marks the slot as busy, so a later reconcile skips it at the
            // visibility check until finishExit clears the field.
            slot.animation = onEnd;
            // The card slides up by its own height while fading out, over 280 ms.
            // The end action and the 360 ms fallback share the cancel flag: whichever runs first
            // hides the card and reports the exit, the other does nothing.
            final PlayerSlotController exitingSlot = slot;
            Task finishExit = () -> {
                if (cancelFlag.compareAndSet(false, true)) {
                    exitingSlot.cancelHide();
                    exitingSlot.animation = null;
                    exitingSlot.cancelFlag = null;
                    exitingSlot.itemView.setVisibility(View.INVISIBLE);
                    onEnd.invoke();
                }
                return kotlin.Unit.INSTANCE;
            };
            cardContainer.animate().translationY(-start).alpha(0.0f).setDuration(280L).setInterpolator(new DecelerateInterpolator())
                    .withEndAction(finishExit::invoke).start();
            // The fallback fires 80 ms after the 280 ms animation should end. withEndAction does
            // not run when the animation is cancelled, so this runnable still completes the exit
            // in that case.
            DeferredRunnable r = new DeferredRunnable(finishExit, 1);
            slot.hideRunnable = r;
            binding.root.postDelayed(r, 360L);
        }

        int remaining = removedNotExiting.size();
        int flight = inFlight;
        // nothing left to animate out and the wait is over, but exits are still counted as running
        if (remaining == 0 && startedExits == 0 && flight > 0 && scheduledRun == null) {
            Log.e("CtrlToast", "overlay_exit_stuck_recover inFlight=" + flight + " \u2192 force commit");
            // Clears the exit bookkeeping before the forced submit, so later reconciles start
            // counting from zero.
            inFlight = 0;
            exitingIds.clear();
            cancelScheduled();
            store.submitList(toasts, new DeferredAction5(this, 5, toasts));
            return;
        }

        int remainingNow = removedNotExiting.size();
        int flightNow = inFlight;
        ShutdownMode mode = ShutdownMode.WAIT_FOR_EXIT;
        // With nothing remaining, the list waits while exits are in flight and is submitted once idle.
        // Removals with no exit started and nothing in flight are submitted without waiting, and
        // every other case waits.
        if (remainingNow == 0) {
            if (flightNow == 0) {
                mode = ShutdownMode.SUBMIT_IF_IDLE;
            }
        } else if (startedExits <= 0 && flightNow == 0) {
            mode = ShutdownMode.SUBMIT_AND_STOP;
        }
        // Ordinal 0 replaces any pending callback with a new Scheduled posted 400 ms later.
        // Ordinals 1 and 2 cancel it and submit now, with a kind-5 DeferredAction5 as the commit
        // callback.
        switch (mode.ordinal()) {
            case 0:
                cancelScheduled();
                Scheduled s = new Scheduled(this, 0);
                scheduledRun = s;
                handler.postDelayed(s, 400L);
                return;
            case 1:
            case 2:
                cancelScheduled();
                DeferredAction5 onCommit = new DeferredAction5(this, 5, toasts);
                store.submitList(toasts, onCommit);
                return;
            default:
                Assertions.unreachable();
                return;
        }
    }
}
