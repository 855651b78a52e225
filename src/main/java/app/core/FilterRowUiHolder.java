/*
 * Immutable pair of a category group and the tab row that shows it, with value-style equality and
 * a readable string form.
 */
package app.core;

import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow;

/**
 * 筛选行 UI：分组及其标签行.
 */
public final class FilterRowUiHolder {

    public final GameCategoryUiModel group;
    public final TvMemoryTabRow tabRow;

    public FilterRowUiHolder(GameCategoryUiModel group, TvMemoryTabRow tabRow) {
        this.group = group;
        this.tabRow = tabRow;
    }

    // ======== Object Overrides ========

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FilterRowUiHolder)) return false;
        FilterRowUiHolder that = (FilterRowUiHolder) o;
        // group is compared with equals but tabRow by reference, so two holders match only when
        // they share the same row instance; a null group throws here.
        return group.equals(that.group) &&
                tabRow == that.tabRow;
    }

    @Override
    public final int hashCode() {
        int result = group.hashCode() * 31;
        return tabRow.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "FilterRowUiHolder(group=" + group +
                ", tabRow=" + tabRow +
                ")";
    }
}
