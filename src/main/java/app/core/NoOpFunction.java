package app.core;

/**
 * Ignores both arguments and returns Unit at once.
 */
public final class NoOpFunction implements ActionHandler {
    public static final NoOpFunction INSTANCE = new NoOpFunction();

    @Override
    public final Object handle(Object any, Continuation continuation) {
        return kotlin.Unit.INSTANCE;
    }
}
