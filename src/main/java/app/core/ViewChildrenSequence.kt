package app.core

import android.view.View
import android.view.ViewGroup

/**
 * Walks the view tree depth-first yielding every descendant View (children of children)
 * in pre-order.  Yields nothing when the group has no children.
 */
fun ViewGroup.descendantViews(): Sequence<View> = sequence {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        yield(child)
        if (child is ViewGroup) {
            // Nested children follow their parent immediately, giving pre-order, and they are
            // produced lazily.
            yieldAll(child.descendantViews())
        }
    }
}
