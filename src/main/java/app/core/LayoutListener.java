/*
 * Callback that lays out a view group's children from row and column starts, x and y, a column end
 * and a coordinates array.
 */
package app.core;

import android.view.ViewGroup;

public interface LayoutListener extends ViewCallback {
    void layoutChildren(ViewGroup viewGroup, int rowStart, int columnStart, int x, int y, int columnEnd, int[] coordinates);
}
