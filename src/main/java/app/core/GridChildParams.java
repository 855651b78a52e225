/*
 * Adds two mutable offsets, alignX and alignY, to RecyclerView.LayoutParams for the grid to fill
 * in per child. Both start at 0, and the constructors only forward to the superclass.
 */
package app.core;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout params of a grid child: the RecyclerView params plus the alignment offsets the grid
 * works out for the child on each axis (the child's centre, measured from its decorated start).
 */
public final class GridChildParams extends RecyclerView.LayoutParams {
    public int alignX;
    public int alignY;

    public GridChildParams(int width, int height) {
        super(width, height);
    }

    public GridChildParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
