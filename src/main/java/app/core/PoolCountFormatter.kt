/*
 * Works as a function from view type to text: type 3 with 2 pooled views gives "3=2".
 */
package app.core

import androidx.recyclerview.widget.RecyclerView

/** "type=count" text of one view type in a recycled view pool, for the pool log lines. */
class PoolCountFormatter(private val kind: Int, private val pool: RecyclerView.RecycledViewPool) : (Int) -> CharSequence {
    override fun invoke(viewType: Int): CharSequence = "$viewType=${pool.getRecycledViewCount(viewType)}"
}
