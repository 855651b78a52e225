/*
 * Listens to one item view's property animation and restores the view when the animation ends.
 * kind picks which holder of the change pair the listener finishes: 0 means oldHolder, and any
 * other value means newHolder. On end, the listener detaches itself, resets the view's alpha and
 * translation, and reports the finished holder to the owning ItemAnimator. It then removes that
 * holder from the owner's changeAnimations and lets the owner check whether every animation is
 * done.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ItemAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Only 0 is tested; every other value takes the default branch and acts on newHolder.
     */
    public final int kind;
    public final ItemViewHolder holder;
    public final ItemAnimator owner;
    public final View view;
    public final ViewPropertyAnimator animator;

    public ItemAnimatorListener(ItemAnimator owner, ItemViewHolder holder, ViewPropertyAnimator animator, View view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
        this.animator = animator;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (this.kind) {
            default: {
                this.owner.getClass();
                break;
            }
            case 0: {
                this.owner.getClass();
            }
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.kind) {
            default: {
                ViewPropertyAnimator viewPropertyAnimator = this.animator;
                // Clearing the listener first keeps this callback from firing again if the same
                // ViewPropertyAnimator is reused for this view.
                viewPropertyAnimator.setListener(null);
                this.view.setAlpha(1.0f);
                this.view.setTranslationX(0.0f);
                this.view.setTranslationY(0.0f);
                // dispatchAnimationFinished runs before the holder leaves changeAnimations, so the
                // owner still lists the holder while it is being notified.
                this.owner.dispatchAnimationFinished(this.holder.newHolder);
                ItemAnimator itemAnimator = this.owner;
                itemAnimator.changeAnimations.remove(this.holder.newHolder);
                // Called last, after the removal, so the owner's final done check sees
                // changeAnimations without this holder.
                this.owner.dispatchFinishedWhenDone();
                break;
            }
            case 0: {
                ViewPropertyAnimator viewPropertyAnimator = this.animator;
                viewPropertyAnimator.setListener(null);
                this.view.setAlpha(1.0f);
                this.view.setTranslationX(0.0f);
                this.view.setTranslationY(0.0f);
                // Same steps as the default branch, applied to the outgoing oldHolder.
                this.owner.dispatchAnimationFinished(this.holder.oldHolder);
                ItemAnimator itemAnimator = this.owner;
                itemAnimator.changeAnimations.remove(this.holder.oldHolder);
                this.owner.dispatchFinishedWhenDone();
            }
        }
    }
}
