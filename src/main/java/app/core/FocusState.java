/*
 * Immutable pair of focused and selected ints, equal when both values match.
 */
package app.core;

public final class FocusState {
    public final int focused;
    public final int selected;

    public FocusState(int focused, int selected) {
        this.focused = focused;
        this.selected = selected;
    }

    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof FocusState)) return false;
        FocusState that = (FocusState) o;
        if (this.focused != that.focused) return false;
        if (this.selected != that.selected) return false;
        return true;
    }

    public int hashCode() {
        // Combines the two ints with multiplier 31; for focused 2 and selected 5 the hash is 2 *
        // 31 + 5 = 67, while (5, 2) gives 157, so swapped pairs hash differently.
        int result = this.focused;
        result = 31 * result + this.selected;
        return result;
    }

    public String toString() {
        return "State(focused=" + this.focused + ", selected=" + this.selected + ')';
    }
}
