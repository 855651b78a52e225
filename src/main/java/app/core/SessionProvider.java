package app.core;

/**
 * A media source entry of the player's playlist: its unique id and its current timeline.
 */
public interface SessionProvider {
    Object getLock();

    Timeline2 getSession();
}
