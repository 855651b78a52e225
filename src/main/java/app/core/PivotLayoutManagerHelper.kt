/*
 * Exposes the parent's edges, each child's edges and the children by index, so a bounds check can
 * compare them.
 */
package app.core

import android.view.View

/** The layout manager's view of its parent and children, as a bounds check reads them. */
interface PivotLayoutManagerHelper {
    fun parentStart(): Int
    fun parentEnd(): Int
    fun childStart(view: View): Int
    fun childEnd(view: View): Int
    fun childAt(index: Int): View
}
