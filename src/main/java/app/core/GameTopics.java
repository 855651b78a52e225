package app.core;

import java.util.ArrayList;

/**
 * Featured row of game topics: a title, a subtitle and the topic cards.
 */
public final class GameTopics extends ItemCallback2 {
    public final String title;
    public final String subtitle;
    public final ArrayList items;

    public GameTopics(String title, String subtitle, ArrayList items) {
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GameTopics)) {
            return false;
        }
        GameTopics that = (GameTopics) other;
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
        return "GameTopics(" + "title=" + title + ", " + "subtitle=" + subtitle + ", " + "items=" + items + ")";
    }
}
