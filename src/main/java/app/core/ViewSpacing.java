/*
 * An ItemDecoration that RecyclerView asks for each child's offsets. Header positions get full-row
 * margins. Grid cells get a share of columnSpacing, edge padding and row spacing, based on their
 * index counted after the headers. Only offsets are computed; the span layout itself comes from
 * the layout manager.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid spacing: the first headerCount positions span the full row and get no column spacing; the
 * cells below them share columnSpacing evenly between columns and get rowSpacing between rows.
 * topEdge and bottomEdge pad the first and last rows, sideEdge the outer columns.
 */
public final class ViewSpacing extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int columnSpacing;
    public final int rowSpacing;
    public final int headerCount;
    public final int topEdge;
    public final int bottomEdge;
    public final int sideEdge;

    public ViewSpacing(int spanCount, int columnSpacing, int rowSpacing, int headerCount, int topEdge, int bottomEdge, int sideEdge) {
        // A spanCount below 1 becomes 1, so the modulo and divisions below never use zero.
        this.spanCount = Math.max(1, spanCount);
        this.columnSpacing = columnSpacing;
        this.rowSpacing = rowSpacing;
        this.headerCount = headerCount;
        this.topEdge = topEdge;
        this.bottomEdge = bottomEdge;
        this.sideEdge = sideEdge;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position leave outRect untouched.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position < headerCount) {
            // Headers get sideEdge on both sides, topEdge only at position 0, and rowSpacing below
            // each one.
            outRect.set(sideEdge, position == 0 ? topEdge : 0, sideEdge, rowSpacing);
            return;
        }
        int index = position - headerCount;
        // The column is counted from the first cell after the headers, which holds only when each
        // header fills a whole row.
        int column = index % spanCount;
        // Each cell gives up the same total width: for 4 columns and spacing 24, the columns get
        // left/right of 0/18, 6/12, 12/6 and 18/0.
        outRect.left = (column == 0 ? sideEdge : 0) + column * columnSpacing / spanCount;
        // Integer division rounds the shares down: 3 columns with spacing 10 give left/right 0/7,
        // 3/4 and 6/0, and each gap between cells is still 10 (7+3, 4+6).
        outRect.right = (column == spanCount - 1 ? sideEdge : 0) + columnSpacing - (column + 1) * columnSpacing / spanCount;
        // topEdge goes to the first row of cells only when there are no headers; otherwise header
        // 0 has already taken it.
        outRect.top = index < spanCount && headerCount == 0 ? topEdge : 0;
        int count = state.getItemCount() - headerCount;
        // lastRowStart is the index of the first cell in the last row, e.g. 10 cells in 4 columns:
        // (9 % 4) + 1 = 2 cells in that row, so it starts at 8.
        int lastRowStart = count - ((count - 1) % spanCount + 1);
        outRect.bottom = index >= lastRowStart ? bottomEdge : rowSpacing;
    }
}
