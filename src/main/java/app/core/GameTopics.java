/*
 * Marks a featured row as a game topic row; the title, subtitle and items pass straight to
 * TitledRow.
 */
package app.core;

import java.util.ArrayList;

/**
 * Featured row of game topics: a title, a subtitle and the topic cards.
 */
public final class GameTopics extends TitledRow {
    public GameTopics(String title, String subtitle, ArrayList items) {
        super(title, subtitle, items);
    }
}
