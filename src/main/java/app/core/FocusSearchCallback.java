/*
 * A hook that the grid's layout manager asks for a custom focus target, given the focused view and
 * its position.
 */
package app.core;

import android.view.View;

/**
 * Picks the view that takes focus when the D-pad moves from the focused item at position in the
 * given View focus direction; null keeps focus where it is.
 */
public interface FocusSearchCallback {
    View findNextFocus(GridLayoutManager2 recycler, View focused, int position, int direction);
}
