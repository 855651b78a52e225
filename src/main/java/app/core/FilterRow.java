/*
 * Value wrapper around one FilterRowUi. Equality, hash code and text form all come from that ui
 * alone.
 */
package app.core;

public final class FilterRow implements FilterRowContract {
    public final FilterRowUi ui;

    public FilterRow(FilterRowUi filterRowUi) {
        // Calling getClass on the argument throws NullPointerException for a null ui, so the field
        // is never null.
        filterRowUi.getClass();
        this.ui = filterRowUi;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FilterRow)) {
            return false;
        }
        FilterRow filterRow = (FilterRow) other;
        if (!ObjectUtils.areEqual(this.ui, filterRow.ui)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.ui.hashCode();
    }

    @Override
    public final String toString() {
        return "FilterRow(ui=" + this.ui + ")";
    }
}
