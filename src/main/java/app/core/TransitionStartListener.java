/*
 * One-shot pre-draw hook: on the view's first pre-draw it unregisters itself, starts the
 * activity's postponed enter transition, and returns true so that frame still draws.
 */
package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

import com.mivivia.android.feature.lobby.TopicDetailActivity;

public final class TransitionStartListener implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final TopicDetailActivity activity;

    public TransitionStartListener(View view, TopicDetailActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final boolean onPreDraw() {
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        this.activity.startPostponedEnterTransition();
        return true;
    }
}
