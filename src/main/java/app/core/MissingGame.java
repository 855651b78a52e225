/*
 * Callers use the shared INSTANCE. equals accepts any MissingGame, so hashCode is taken from the
 * class name, which keeps equal instances hashing alike in sets and maps.
 */
package app.core;

/** Start button action: the game has no catalog id to start. Stateless: every instance is equal to every other. */
public final class MissingGame {
    public static final MissingGame INSTANCE = new MissingGame();

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof MissingGame;
    }

    @Override
    public final int hashCode() {
        return MissingGame.class.getName().hashCode();
    }

    @Override
    public final String toString() {
        return "MissingGame";
    }
}
