/*
 * Chrome event carrying whether the selected tab is featured, compared and hashed by that flag
 * alone.
 */
package app.core;

public final class TabIsFeatured extends ChromeEvent {
    public final boolean featured;

    public TabIsFeatured(boolean featured) {
        this.featured = featured;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TabIsFeatured)) {
            return false;
        }
        TabIsFeatured that = (TabIsFeatured) obj;
        return this.featured == that.featured;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        return this.featured ? 1231 : 1237;
    }

    @Override
    public final String toString() {
        return "TabIsFeatured(featured=" + this.featured + ")";
    }
}
