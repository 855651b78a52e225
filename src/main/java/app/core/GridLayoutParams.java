/*
 * Carries each span-grid child's span placement alongside the standard RecyclerView params, with
 * spanSize starting at one column.
 */
package app.core;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout params of a span grid child: the RecyclerView params plus its span index (-1 while not
 * laid out), span size and row index.
 */
public final class GridLayoutParams extends RecyclerView.LayoutParams {
    public int spanIndex = -1;
    public int spanSize = 1;
    public int rowIndex;

    public GridLayoutParams(int width, int height) {
        super(width, height);
    }

    public GridLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
