package app.core;

/**
 * The static block runs once, when the class is first initialized.
 */
public final class AppInitializer extends InitializerBase {
    static {
        // The built result is discarded.
        new PositionHolder().build();
    }

    public AppInitializer(PositionHolder positionHolder) {
        super(positionHolder);
    }
}
