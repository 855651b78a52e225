package app.core;

import java.util.ArrayList;

/**
 * Featured row of games played with the phone as controller: a title, a subtitle and the games.
 */
public final class PhoneControlGames extends ItemCallback2 {
    public final String title;
    public final String subtitle;
    public final ArrayList items;

    public PhoneControlGames(String title, String subtitle, ArrayList items) {
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PhoneControlGames)) {
            return false;
        }
        PhoneControlGames that = (PhoneControlGames) other;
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
        return "PhoneControlGames(" + "title=" + title + ", " + "subtitle=" + subtitle + ", " + "items=" + items + ")";
    }
}
