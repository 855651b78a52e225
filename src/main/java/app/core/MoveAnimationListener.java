/*
 * Listens to the ViewPropertyAnimator of one move. Start and end forward to ItemAnimator's
 * dispatch methods, while cancel only resets translation. An Animator calls onAnimationEnd after
 * onAnimationCancel, so the bookkeeping in end runs once whether the move finishes or is
 * cancelled.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Ends one move animation of ItemAnimator: a cancelled move snaps the view back to zero
 * translation on the axes that moved; the end reports the move finished.
 */
public final class MoveAnimationListener extends AnimatorListenerAdapter {
    public final ItemAnimator owner;
    public final RecyclerView.ViewHolder holder;
    public final int deltaX;
    public final View view;
    public final int deltaY;
    public final ViewPropertyAnimator animation;

    public MoveAnimationListener(ItemAnimator owner, RecyclerView.ViewHolder holder, int deltaX, View view,
            int deltaY, ViewPropertyAnimator animation) {
        this.owner = owner;
        this.holder = holder;
        this.deltaX = deltaX;
        this.view = view;
        this.deltaY = deltaY;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        owner.dispatchMoveStarting(holder);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Only axes with a nonzero delta were animated, so only those are reset: a move of (0, 30)
        // leaves translationX alone.
        if (deltaX != 0) {
            view.setTranslationX(0.0f);
        }
        if (deltaY != 0) {
            view.setTranslationY(0.0f);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Detaches this listener, so later animations on the same view's animator do not call it
        // again.
        animation.setListener(null);
        owner.dispatchMoveFinished(holder);
        // The holder leaves moveAnimations before dispatchFinishedWhenDone runs, so that check
        // already sees this move as finished.
        owner.moveAnimations.remove(holder);
        owner.dispatchFinishedWhenDone();
    }
}
