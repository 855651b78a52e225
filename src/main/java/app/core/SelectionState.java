/*
 * Holds an item index, its selected flag and a count; only count can change after construction.
 */
package app.core;

public final class SelectionState {
    public final int index;
    public final boolean selected;
    public int count;

    public SelectionState(int index, int count, boolean selected) {
        this.index = index;
        this.selected = selected;
        this.count = count;
    }
}
