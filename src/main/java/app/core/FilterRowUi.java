/*
 * A value model of one filter row; two rows are equal when both the row index and the filter group
 * are equal.
 */
package app.core;

/**
 * A filter row of the game library list: kind is the row's index (row 0 gets the top margin)
 * and item the filter group it shows.
 */
public final class FilterRowUi {
    public final int kind;
    public final GameCategoryUiModel item;

    public FilterRowUi(int kind, GameCategoryUiModel item) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FilterRowUi)) return false;
        FilterRowUi other = (FilterRowUi) o;
        return kind == other.kind && item.equals(other.item);
    }

    @Override
    public int hashCode() {
        // The index and group combine as kind * 31 + the item's hash, so rows 0 and 1 over the
        // same group differ by 31.
        return kind * 31 + item.hashCode();
    }

    @Override
    public String toString() {
        return "FilterRowUi(kind=" + kind + ", item=" + item + ")";
    }
}
