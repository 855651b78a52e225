package app.core;

public final class TimeSupplier extends FunctionReference implements Task {
    /**
     * Shared instance. execute2 returns the current wall-clock millis as a Long.
     */
    public static final TimeSupplier INSTANCE = new TimeSupplier();

    public TimeSupplier() {
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override // app.core.Task
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
