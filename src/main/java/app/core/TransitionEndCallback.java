/*
 * Runs as the completion task of a preview transition animation. For bounds animations it takes
 * the image off its special layer, then chains to the following task.
 */
package app.core;

import android.view.View;

/**
 * End of a preview transition animation: kinds 0 (close) and 1 (open) end a bounds animation,
 * which gives the transition image its normal layer back; kind 2 ends a fade. Then the next step
 * runs.
 */
public final class TransitionEndCallback implements Task {
    public final ImageTransition transition;
    public final Task next;
    public final int kind;

    public TransitionEndCallback(ImageTransition transition, Task next, int kind) {
        this.transition = transition;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // The layer is reset before next runs, so the following step already sees the image view
        // with no layer.
        if (kind != 2) {
            transition.imageView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        next.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
