/*
 * Identifies the game detail page by game id; toString shows the id.
 */
package app.core;

/** A jump resolved to the game detail page of one game. */
public final class DetailDestination {
    public final long id;

    public DetailDestination(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "DetailDestination(id=" + id + ")";
    }
}
