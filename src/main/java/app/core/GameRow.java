/*
 * Wraps one GameCardData as a game library row with value equality on the card, so rows wrapping
 * equal cards are equal and hash alike.
 */
package app.core;

/** A game card entry of the game library list. Equality and hash delegate to the card. */
public final class GameRow implements FilterRowContract {
    public final GameCardData data;

    public GameRow(GameCardData data) {
        // data must be non-null.
        data.getClass();
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof GameRow && data.equals(((GameRow) other).data));
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        return "GameRow(data=" + data + ")";
    }
}
