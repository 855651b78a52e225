/*
 * Base of featured rows that hold a title, a subtitle and a card list. equals compares exact
 * runtime classes, so two different subclasses never match even when all three fields agree.
 * hashCode mixes the same three fields with factor 31, so equal rows always hash alike.
 */
package app.core;

import java.util.ArrayList;

/**
 * A featured row with a title, a subtitle and its cards. Rows compare by value and only equal rows
 * of the same kind.
 */
public abstract class TitledRow extends ItemCallback2 {
    public final String title;
    public final String subtitle;
    public final ArrayList items;

    protected TitledRow(String title, String subtitle, ArrayList items) {
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // getClass rather than instanceof keeps equals symmetric across subclasses.
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        TitledRow that = (TitledRow) other;
        // Lists are equal when their items are equal in order, so a reordered row counts as
        // different.
        return title.equals(that.title) && subtitle.equals(that.subtitle) && items.equals(that.items);
    }

    @Override
    public int hashCode() {
        int result = title.hashCode();
        result = result * 31 + subtitle.hashCode();
        result = result * 31 + items.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // The subclass's simple name leads, for example Foo(title=A, subtitle=B, items=[...]).
        return getClass().getSimpleName() + "(" + "title=" + title + ", " + "subtitle=" + subtitle + ", " + "items=" + items + ")";
    }
}
