/*
 * Animates RecyclerView changes in two stages. The animate* callbacks, called during layout,
 * prepare each view and queue it in a pending list: moved views are put back at their old place,
 * and new views are made transparent. runPendingAnimations drains those lists, starts removals,
 * and hands every other kind to an AnimationRunner as a batch, delayed by whatever it must wait
 * for. Batches stay in movesList, changesList and additionsList until finished, so endAnimation
 * and endAnimations can reach a holder at any stage, and isRunning stays true until every list is
 * empty.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator of the app's lists: removed items fade out, then moved items slide and changed
 * items cross-fade, then added items fade in. Each kind is queued until runPendingAnimations and
 * run as one batch (an AnimationRunner: mode 0 moves, 1 changes, 2 additions).
 */
public class ItemAnimator extends SimpleItemAnimator {
    /**
     * Interpolator of a freshly made ValueAnimator, created once and shared by all instances;
     * resetAnimation puts it back on a view's animator so no custom interpolator is carried over.
     */
    private static TimeInterpolator defaultInterpolator;

    /**
     * Queued by the animate* methods and drained by runPendingAnimations; together with the lists
     * below they make up what isRunning checks.
     */
    public final ArrayList<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    public final ArrayList<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    public final ArrayList<MoveInfo> pendingMoves = new ArrayList<>();
    public final ArrayList<ItemViewHolder> pendingChanges = new ArrayList<>();

    /**
     * Batches already handed to an AnimationRunner, kept until finished so endAnimation and
     * endAnimations can still reach holders that are waiting on a delay.
     */
    public final ArrayList<ArrayList<RecyclerView.ViewHolder>> additionsList = new ArrayList<>();
    public final ArrayList<ArrayList<MoveInfo>> movesList = new ArrayList<>();
    public final ArrayList<ArrayList<ItemViewHolder>> changesList = new ArrayList<>();

    /**
     * Holders whose animations are running; removeAnimations gains a holder when its removal
     * starts and loses it in that removal's end listener.
     */
    public final ArrayList<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    public final ArrayList<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();
    public final ArrayList<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    public final ArrayList<RecyclerView.ViewHolder> changeAnimations = new ArrayList<>();

    @Override
    public void runPendingAnimations() {
        // The flags are read before the lists are cleared, and every later timing decision uses
        // them.
        boolean removalsPending = !pendingRemovals.isEmpty();
        boolean movesPending = !pendingMoves.isEmpty();
        boolean changesPending = !pendingChanges.isEmpty();
        boolean additionsPending = !pendingAdditions.isEmpty();
        // Nothing is queued, so the method returns without dispatching a finished event.
        if (!removalsPending && !movesPending && !additionsPending && !changesPending) {
            return;
        }
        // Removals start at once.
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            animateRemoveImpl(holder);
        }
        // Cleared only after every removal has started; those holders are now tracked in
        // removeAnimations.
        pendingRemovals.clear();
        // Moves start when the removals are done.
        if (movesPending) {
            // A copy, so animate* calls made while this batch waits fill a fresh pending list
            // instead of this one.
            ArrayList<MoveInfo> moves = new ArrayList<>(pendingMoves);
            // Recorded before the runner runs, so endAnimation can finish these moves even before
            // they start.
            movesList.add(moves);
            pendingMoves.clear();
            Runnable mover = new AnimationRunner(this, moves, 0);
            if (removalsPending) {
                // The delay is posted on the first moving view; postOnAnimationDelayed runs it on
                // an animation frame once the removal duration has passed.
                moves.get(0).holder.itemView.postOnAnimationDelayed(mover, getRemoveDuration());
            } else {
                // With no removals, the batch starts immediately, inside this call.
                mover.run();
            }
        }
        // Changes run together with the moves.
        if (changesPending) {
            ArrayList<ItemViewHolder> changes = new ArrayList<>(pendingChanges);
            changesList.add(changes);
            pendingChanges.clear();
            Runnable changer = new AnimationRunner(this, changes, 1);
            if (removalsPending) {
                // Posted on the outgoing view of the first change.
                RecyclerView.ViewHolder holder = changes.get(0).oldHolder;
                holder.itemView.postOnAnimationDelayed(changer, getRemoveDuration());
            } else {
                changer.run();
            }
        }
        // Additions wait for removals, moves and changes.
        if (additionsPending) {
            ArrayList<RecyclerView.ViewHolder> additions = new ArrayList<>(pendingAdditions);
            additionsList.add(additions);
            pendingAdditions.clear();
            Runnable adder = new AnimationRunner(this, additions, 2);
            if (removalsPending || movesPending || changesPending) {
                // Moves and changes run side by side, so additions wait for the removals plus the
                // longer of the two. With removals of 120 ms, moves of 250 ms and changes of 300
                // ms, the delay is 120 + 300 = 420 ms; with only moves, it is 250 ms.
                long removeDuration = removalsPending ? getRemoveDuration() : 0;
                long moveDuration = movesPending ? getMoveDuration() : 0;
                long changeDuration = changesPending ? getChangeDuration() : 0;
                long totalDelay = removeDuration + Math.max(moveDuration, changeDuration);
                // Posted on the first added view, which animateAdd left at alpha 0, so it stays
                // hidden during the wait.
                additions.get(0).itemView.postOnAnimationDelayed(adder, totalDelay);
            } else {
                adder.run();
            }
        }
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Ends any animation the holder already has, so its finish callbacks fire before this
        // removal is queued.
        resetAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    private void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        // view.animate() returns the view's single ViewPropertyAnimator, so the listener set here
        // stays on it until cleared.
        final ViewPropertyAnimator animation = view.animate();
        removeAnimations.add(holder);
        animation.setDuration(getRemoveDuration()).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Dispatched from onAnimationStart, so listeners hear of the start when the fade
                // actually begins.
                dispatchRemoveStarting(holder);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Cleared first, so a later animation on this view does not run this listener
                // again.
                animation.setListener(null);
                // Alpha goes back to 1 because the holder may be recycled and bound again.
                view.setAlpha(1.0f);
                dispatchRemoveFinished(holder);
                // Removed before dispatchFinishedWhenDone, so isRunning can turn false when this
                // was the last animation.
                removeAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        }).start();
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        resetAnimation(holder);
        // Hidden now, so the item stays invisible until the additions batch fades it in.
        holder.itemView.setAlpha(0.0f);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // The move starts from where the view is drawn: a view laid out at x 100 with translationX
        // -30 moves from 70.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        // Reset only after the translation is read, since ending a pending move sets the
        // translation back to 0.
        resetAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            // With no distance to cover, the move is reported finished at once, and false tells
            // RecyclerView that no runPendingAnimations call is needed for it.
            return false;
        }
        // The view is put back where it was; the move animates the translation to zero.
        if (deltaX != 0) {
            // Example: moving from x 100 to 300 gives deltaX 200 and translationX -200, so the
            // view is still drawn at 100.
            view.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            view.setTranslationY(-deltaY);
        }
        pendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
            int fromX, int fromY, int toX, int toY) {
        if (oldHolder == newHolder) {
            // Same holder: only its position changed.
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        // Translation and alpha are read before the reset, which may zero them, and written back
        // afterwards, so the old view continues from where it is.
        float prevTranslationX = oldHolder.itemView.getTranslationX();
        float prevTranslationY = oldHolder.itemView.getTranslationY();
        float prevAlpha = oldHolder.itemView.getAlpha();
        resetAnimation(oldHolder);
        // The shift the new view must undo, minus the old view's offset; a change from 0 to 100
        // with translationX 20 gives 80.
        int deltaX = (int) (toX - fromX - prevTranslationX);
        int deltaY = (int) (toY - fromY - prevTranslationY);
        oldHolder.itemView.setTranslationX(prevTranslationX);
        oldHolder.itemView.setTranslationY(prevTranslationY);
        oldHolder.itemView.setAlpha(prevAlpha);
        // A null newHolder is a change with no incoming view; it is queued as is, with nothing to
        // prepare.
        if (newHolder != null) {
            resetAnimation(newHolder);
            newHolder.itemView.setTranslationX(-deltaX);
            newHolder.itemView.setTranslationY(-deltaY);
            // The new view starts transparent at the old view's place, ready to cross-fade in.
            newHolder.itemView.setAlpha(0.0f);
        }
        pendingChanges.add(new ItemViewHolder(oldHolder, newHolder, fromX, fromY, toX, toY));
        return true;
    }

    private void endChangeAnimation(List<ItemViewHolder> infoList, RecyclerView.ViewHolder item) {
        // Walks backwards so that removing an entry does not skip the next one.
        for (int i = infoList.size() - 1; i >= 0; i--) {
            ItemViewHolder changeInfo = infoList.get(i);
            if (endChangeAnimationIfNecessary(changeInfo, item)) {
                // An entry is dropped only when both of its sides have been finished.
                if (changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                    infoList.remove(changeInfo);
                }
            }
        }
    }

    private void endChangeAnimationIfNecessary(ItemViewHolder changeInfo) {
        if (changeInfo.oldHolder != null) {
            endChangeAnimationIfNecessary(changeInfo, changeInfo.oldHolder);
        }
        if (changeInfo.newHolder != null) {
            endChangeAnimationIfNecessary(changeInfo, changeInfo.newHolder);
        }
    }

    private boolean endChangeAnimationIfNecessary(ItemViewHolder changeInfo, RecyclerView.ViewHolder item) {
        boolean oldItem = false;
        // Only the side that matches item is finished and nulled; an item that matches neither
        // side leaves the entry untouched.
        if (changeInfo.newHolder == item) {
            changeInfo.newHolder = null;
        } else if (changeInfo.oldHolder == item) {
            changeInfo.oldHolder = null;
            oldItem = true;
        } else {
            return false;
        }
        // The view's properties go back to rest so the holder can be reused.
        item.itemView.setAlpha(1.0f);
        item.itemView.setTranslationX(0.0f);
        item.itemView.setTranslationY(0.0f);
        // The flag tells RecyclerView whether the finished holder was the outgoing one.
        dispatchChangeFinished(item, oldItem);
        return true;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        View view = item.itemView;
        // Cancelling runs the listeners, which finish any running animation of the item.
        view.animate().cancel();
        // Every matching pending move is finished, and each view is reset to zero translation.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            MoveInfo moveInfo = pendingMoves.get(i);
            if (moveInfo.holder == item) {
                view.setTranslationY(0.0f);
                view.setTranslationX(0.0f);
                dispatchMoveFinished(item);
                pendingMoves.remove(i);
            }
        }
        endChangeAnimation(pendingChanges, item);
        // A pending removal has not faded yet; alpha is still set to 1 before the removal is
        // reported finished.
        if (pendingRemovals.remove(item)) {
            view.setAlpha(1.0f);
            dispatchRemoveFinished(item);
        }
        if (pendingAdditions.remove(item)) {
            view.setAlpha(1.0f);
            dispatchAddFinished(item);
        }
        // Scheduled batches are searched too, and a batch left empty is removed so that isRunning
        // can become false.
        for (int i = changesList.size() - 1; i >= 0; i--) {
            ArrayList<ItemViewHolder> changes = changesList.get(i);
            endChangeAnimation(changes, item);
            if (changes.isEmpty()) {
                changesList.remove(i);
            }
        }
        for (int i = movesList.size() - 1; i >= 0; i--) {
            ArrayList<MoveInfo> moves = movesList.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                MoveInfo moveInfo = moves.get(j);
                if (moveInfo.holder == item) {
                    view.setTranslationY(0.0f);
                    view.setTranslationX(0.0f);
                    dispatchMoveFinished(item);
                    moves.remove(j);
                    if (moves.isEmpty()) {
                        movesList.remove(i);
                    }
                    break;
                }
            }
        }
        for (int i = additionsList.size() - 1; i >= 0; i--) {
            ArrayList<RecyclerView.ViewHolder> additions = additionsList.get(i);
            if (additions.remove(item)) {
                view.setAlpha(1.0f);
                dispatchAddFinished(item);
                if (additions.isEmpty()) {
                    additionsList.remove(i);
                }
            }
        }
        // Reports the end of all animations if this holder was the last thing pending or running.
        dispatchFinishedWhenDone();
    }

    private void resetAnimation(RecyclerView.ViewHolder holder) {
        if (defaultInterpolator == null) {
            defaultInterpolator = new ValueAnimator().getInterpolator();
        }
        // The interpolator is restored before endAnimation, so the next animation on this view
        // starts with the default.
        holder.itemView.animate().setInterpolator(defaultInterpolator);
        endAnimation(holder);
    }

    @Override
    public boolean isRunning() {
        // Pending and scheduled lists count as running, so the finished event never fires while a
        // batch is waiting out its delay.
        return !pendingAdditions.isEmpty()
                || !pendingChanges.isEmpty()
                || !pendingMoves.isEmpty()
                || !pendingRemovals.isEmpty()
                || !moveAnimations.isEmpty()
                || !removeAnimations.isEmpty()
                || !addAnimations.isEmpty()
                || !changeAnimations.isEmpty()
                || !movesList.isEmpty()
                || !additionsList.isEmpty()
                || !changesList.isEmpty();
    }

    /** Tells the listeners that all animations are over, once nothing is pending or running. */
    public void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimations() {
        // Pending items have not started, so each is put straight into its end state and reported
        // finished.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            MoveInfo item = pendingMoves.get(i);
            View view = item.holder.itemView;
            view.setTranslationY(0.0f);
            view.setTranslationX(0.0f);
            dispatchMoveFinished(item.holder);
            pendingMoves.remove(i);
        }
        for (int i = pendingRemovals.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = pendingRemovals.get(i);
            dispatchRemoveFinished(item);
            pendingRemovals.remove(i);
        }
        for (int i = pendingAdditions.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = pendingAdditions.get(i);
            item.itemView.setAlpha(1.0f);
            dispatchAddFinished(item);
            pendingAdditions.remove(i);
        }
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            endChangeAnimationIfNecessary(pendingChanges.get(i));
        }
        pendingChanges.clear();
        if (!isRunning()) {
            return;
        }
        for (int i = movesList.size() - 1; i >= 0; i--) {
            ArrayList<MoveInfo> moves = movesList.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                MoveInfo moveInfo = moves.get(j);
                View view = moveInfo.holder.itemView;
                view.setTranslationY(0.0f);
                view.setTranslationX(0.0f);
                dispatchMoveFinished(moveInfo.holder);
                moves.remove(j);
                if (moves.isEmpty()) {
                    // The batch is removed by identity, since i indexes the outer list being
                    // walked backwards.
                    movesList.remove(moves);
                }
            }
        }
        for (int i = additionsList.size() - 1; i >= 0; i--) {
            ArrayList<RecyclerView.ViewHolder> additions = additionsList.get(i);
            for (int j = additions.size() - 1; j >= 0; j--) {
                RecyclerView.ViewHolder item = additions.get(j);
                item.itemView.setAlpha(1.0f);
                dispatchAddFinished(item);
                additions.remove(j);
                if (additions.isEmpty()) {
                    additionsList.remove(additions);
                }
            }
        }
        for (int i = changesList.size() - 1; i >= 0; i--) {
            ArrayList<ItemViewHolder> changes = changesList.get(i);
            for (int j = changes.size() - 1; j >= 0; j--) {
                endChangeAnimationIfNecessary(changes.get(j));
                if (changes.isEmpty()) {
                    changesList.remove(changes);
                }
            }
        }
        // Running animations are cancelled last, after all queued and scheduled work has been
        // finished.
        cancelAll(removeAnimations);
        cancelAll(moveAnimations);
        cancelAll(addAnimations);
        cancelAll(changeAnimations);
        // Dispatched unconditionally, after every holder has been reported.
        dispatchAnimationsFinished();
    }

    private void cancelAll(List<RecyclerView.ViewHolder> viewHolders) {
        // Walks backwards because cancelling a removal runs its end listener, which removes that
        // holder from removeAnimations.
        for (int i = viewHolders.size() - 1; i >= 0; i--) {
            viewHolders.get(i).itemView.animate().cancel();
        }
    }

    /** A change with payloads reuses the same holder, so it animates in place. */
    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        // Without payloads, the choice falls to SimpleItemAnimator, which reuses the holder when
        // change animations are off or the holder is invalid.
        return !payloads.isEmpty() || super.canReuseUpdatedViewHolder(viewHolder, payloads);
    }
}
