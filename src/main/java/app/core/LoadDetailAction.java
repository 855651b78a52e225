/*
 * Value object for a detail-page load request; equality, hash and text form come from args and
 * keyword only.
 */
package app.core;

/** Load the detail page for the given args; keyword is the search text that led there. */
public final class LoadDetailAction implements DetailAction {
    public final GameDetailArgs args;
    public final String keyword;

    public LoadDetailAction(GameDetailArgs args, String keyword) {
        this.args = args;
        this.keyword = keyword;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LoadDetailAction)) return false;
        LoadDetailAction that = (LoadDetailAction) other;
        // Objects.equals lets either field be null: two actions with null keywords and equal args
        // are equal.
        return java.util.Objects.equals(this.args, that.args) && java.util.Objects.equals(this.keyword, that.keyword);
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, so equal actions always hash alike.
        return java.util.Objects.hash(this.args, this.keyword);
    }

    @Override
    public final String toString() {
        return "LoadDetail(args=" + this.args + ", keyword=" + this.keyword + ")";
    }
}
