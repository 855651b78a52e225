/*
 * Scroll-listener base whose two callbacks do nothing, so subclasses override only the one they
 * need.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerScrollListener2 extends RecyclerView.OnScrollListener {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}
}
