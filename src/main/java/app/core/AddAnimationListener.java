/*
 * Listener attached to one add fade, reporting the start and finish of that holder's add animation
 * to its ItemAnimator.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Ends one fade-in of an added item of ItemAnimator: a cancelled fade leaves the view fully
 * opaque; the end reports the addition finished.
 */
public final class AddAnimationListener extends AnimatorListenerAdapter {
    public final ItemAnimator owner;
    public final RecyclerView.ViewHolder holder;
    public final View view;
    public final ViewPropertyAnimator animation;

    public AddAnimationListener(ItemAnimator owner, RecyclerView.ViewHolder holder, View view,
            ViewPropertyAnimator animation) {
        this.owner = owner;
        this.holder = holder;
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        owner.dispatchAddStarting(holder);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        view.setAlpha(1.0f);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The listener is removed first so a later reuse of this ViewPropertyAnimator does not
        // call back here. The holder leaves addAnimations before dispatchFinishedWhenDone so that
        // check no longer counts it; end also follows a cancel.
        animation.setListener(null);
        owner.dispatchAddFinished(holder);
        owner.addAnimations.remove(holder);
        owner.dispatchFinishedWhenDone();
    }
}
