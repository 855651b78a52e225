/*
 * Gives header positions a fixed offset and gap. Game cards are spaced by their column and by
 * whether they sit in the last row, with columns counted from the first card after the headers.
 */
package app.core

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the game library grid. Header rows are shifted by [headerOffset] and keep
 * [headerGap] below them; game cards are [horizontalSpacing] apart in a row and
 * [verticalSpacing] apart between rows, and the last row keeps [bottomSpacing] below it.
 */
class GameLibraryItemDecoration(
    private val columns: Int,
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int,
    private val headerCount: Int,
    private val headerGap: Int,
    private val bottomSpacing: Int,
    private val headerOffset: Int,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        if (position < headerCount) {
            outRect.set(headerOffset, 0, 0, headerGap)
            return
        }
        // A column count below 1 counts as 1, so the division and modulo below never divide by
        // zero.
        val span = columns.coerceAtLeast(1)
        val index = position - headerCount
        val column = index % span
        // Each card gives up its share of the gaps, so all columns end up the same width.
        outRect.left = column * horizontalSpacing / span
        // With 3 columns and spacing 30, column 0 gets left 0 and right 20, column 1 gets left 10
        // and right 10, and column 2 gets left 20 and right 0, so each card loses 20.
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / span
        val gameCount = state.itemCount - headerCount
        // With 7 games in 3 columns the last row starts at (7 - 1) / 3 * 3 = 6, so only index 6
        // gets bottomSpacing.
        val lastRowStart = if (gameCount <= 0) 0 else (gameCount - 1) / span * span
        outRect.bottom = if (index >= lastRowStart) bottomSpacing else verticalSpacing
    }
}
