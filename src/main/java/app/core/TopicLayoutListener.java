/*
 * Measures a RecyclerView's item decorations again after any layout pass that changed its width or
 * height.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout listener of a topic card's game list: when the list's size changes, its item
 * decorations are measured again, so the spacing matches the new width.
 */
public final class TopicLayoutListener implements View.OnLayoutChangeListener {
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        // Only size counts, not position. Moving from left 0 right 100 to left 10 right 110 keeps
        // the width at 100, so nothing is invalidated.
        boolean resized = right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop;
        if (resized && view instanceof RecyclerView) {
            ((RecyclerView) view).invalidateItemDecorations();
        }
    }
}
