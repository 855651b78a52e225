/*
 * Holds an immutable int score; the class itself defines no ordering.
 */
package app.core;

/**
 * An item ranked by its score, highest first.
 */
public class RankItem {
    public final int score;

    public RankItem(int score) {
        this.score = score;
    }
}
