/*
 * A selection listener attached to one featured grid.
 */
package app.core

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.OnChildSelectedListener
import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView

/** Forwards the featured grid's row selection to the fragment. */
class ChildSelectedHandler(
    private val grid: TvVerticalGridView,
    private val kind: Int,
    private val fragment: FeaturedFragment,
) : OnChildSelectedListener {
    override fun onChildSelected(parent: ViewGroup?, view: View?, position: Int, id: Long) {
        // A listener still attached to a grid the fragment no longer shows is ignored, so only the
        // current grid drives onRowSelected.
        if (fragment.gridView !== grid) return
        fragment.onRowSelected(view, position)
    }
}
