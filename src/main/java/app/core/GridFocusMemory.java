/*
 * Keeps the remembered header in static fields, so one value serves the whole process.
 * hasHeaderPosition tells whether headerPosition is set, since 0 is a valid position.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Remembers which filter row (header position) of the game library had focus, so focus returns
 * to it when the grid is entered again.
 */
public final class GridFocusMemory {
    public static boolean hasHeaderPosition;
    public static int headerPosition;

    private GridFocusMemory() {
    }

    /** The number of items the grid's adapter holds, 0 without an adapter. */
    public static int itemCount(RecyclerView recyclerView) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        return adapter != null ? adapter.getItemCount() : 0;
    }
}
