/*
 * Yields a view, then every descendant depth-first in child order, lazily as a Kotlin sequence
 * built by recursion.
 */
package app.core

import android.view.View
import android.view.ViewGroup

class ViewTreeWalker(private val root: View) {
    fun walk(): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                yieldAll(ViewTreeWalker(root.getChildAt(i)).walk())
            }
        }
    }
}
