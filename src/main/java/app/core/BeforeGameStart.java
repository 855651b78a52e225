package app.core;

/** Start button action: the member centre must be opened before the game can start. Stateless: every instance is equal to every other. */
public final class BeforeGameStart {
    public static final BeforeGameStart INSTANCE = new BeforeGameStart();

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof BeforeGameStart;
    }

    @Override
    public final int hashCode() {
        return BeforeGameStart.class.getName().hashCode();
    }

    @Override
    public final String toString() {
        return "BeforeGameStart";
    }
}
