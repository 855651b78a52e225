/*
 * Forwards Animator callbacks one to one onto an AnimationListener; view is only stored.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Passes a view animator's start, end and cancel to an AnimationListener (cancel as onStop).
 */
public final class AnimatorListenerAdapter2 extends AnimatorListenerAdapter {
    public final AnimationListener listener;
    public final View view;

    public AnimatorListenerAdapter2(AnimationListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Android calls onAnimationEnd after onAnimationCancel, so a cancelled animation gives
        // onStop followed by onEnd.
        listener.onStop();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.onEnd();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        listener.onStart();
    }
}
