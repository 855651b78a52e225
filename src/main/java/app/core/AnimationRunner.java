/*
 * Starts one pending batch of RecyclerView item animations for an ItemAnimator when posted or run.
 * mode picks the batch kind: moves slide views back to translation 0, changes cross-fade the old
 * and new holder views, and anything else fades added views in. Each holder is added to the
 * animator's matching running list before its animation starts. Once the batch is started, the
 * list is emptied and removed from the animator's pending list for that kind.
 */
package app.core;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class AnimationRunner implements Runnable {
    /**
     * 0 means a move batch, 1 a change batch, and any other value an add batch.
     */
    public final int mode;
    /**
     * Element type follows mode: MoveInfo for 0, ItemViewHolder for 1, a plain ViewHolder
     * otherwise.
     */
    public final ArrayList items;
    public final ItemAnimator owner;

    public AnimationRunner(ItemAnimator animator, ArrayList items, int mode) {
        this.mode = mode;
        this.owner = animator;
        this.items = items;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        ArrayList items = this.items;
        ItemAnimator animator = this.owner;
        switch (mode) {
            case 0:
                for (int i = 0, size = items.size(); i < size; i++) {
                    MoveInfo info = (MoveInfo) items.get(i);
                    RecyclerView.ViewHolder holder = info.holder;
                    int x = info.fromX;
                    int y = info.fromY;
                    int toX = info.toX;
                    int toY = info.toY;
                    animator.getClass();
                    View view = holder.itemView;
                    // Deltas decide which axes animate. For example, fromX 100 and toX 40 give dx
                    // -60, so translationX is animated to 0, while dy 0 leaves Y untouched.
                    int dx = toX - x;
                    int dy = toY - y;
                    if (dx != 0) {
                        view.animate().translationX(0.0f);
                    }
                    if (dy != 0) {
                        view.animate().translationY(0.0f);
                    }
                    ViewPropertyAnimator animate = view.animate();
                    // The holder is recorded in moveAnimations before start; dx and dy go to the
                    // listener along with the animator.
                    animator.moveAnimations.add(holder);
                    animate.setDuration(animator.getMoveDuration()).setListener(new MoveAnimationListener(animator, holder, dx, view, dy, animate)).start();
                }
                items.clear();
                // The now-empty batch is dropped from the animator's pending move batches.
                animator.movesList.remove(items);
                return;
            case 1:
                for (int i = 0, size = items.size(); i < size; i++) {
                    ItemViewHolder change = (ItemViewHolder) items.get(i);
                    RecyclerView.ViewHolder oldHolder = change.oldHolder;
                    View oldView = oldHolder == null ? null : oldHolder.itemView;
                    RecyclerView.ViewHolder newHolder = change.newHolder;
                    View newView = newHolder != null ? newHolder.itemView : null;
                    // Either holder may be null, and then only the other half of the cross-fade
                    // runs.
                    if (oldView != null) {
                        ViewPropertyAnimator duration = oldView.animate().setDuration(animator.getChangeDuration());
                        animator.changeAnimations.add(change.oldHolder);
                        // The old view slides by the change offset (toX - fromX, toY - fromY)
                        // while fading to alpha 0. The listener's last argument is 0 for the old
                        // view and 1 for the new one.
                        duration.translationX(change.toX - change.fromX);
                        duration.translationY(change.toY - change.fromY);
                        duration.alpha(0.0f).setListener(new ItemAnimatorListener(animator, change, duration, oldView, 0)).start();
                    }
                    if (newView != null) {
                        // The new view returns to translation 0 and fades in to alpha 1 over the
                        // same change duration.
                        ViewPropertyAnimator compatAnimate = newView.animate();
                        animator.changeAnimations.add(change.newHolder);
                        compatAnimate.translationX(0.0f).translationY(0.0f).setDuration(animator.getChangeDuration()).alpha(1.0f).setListener(new ItemAnimatorListener(animator, change, compatAnimate, newView, 1)).start();
                    }
                }
                items.clear();
                animator.changesList.remove(items);
                return;
            default:
                // Additions only animate alpha to 1, using the add duration.
                for (int i = 0, size = items.size(); i < size; i++) {
                    RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) items.get(i);
                    animator.getClass();
                    View view = holder.itemView;
                    ViewPropertyAnimator animate = view.animate();
                    animator.addAnimations.add(holder);
                    animate.alpha(1.0f).setDuration(animator.getAddDuration()).setListener(new AddAnimationListener(animator, holder, view, animate)).start();
                }
                items.clear();
                animator.additionsList.remove(items);
                return;
        }
    }
}
