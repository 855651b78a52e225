package app.core;

public final class TrackUpdateAction implements EditorWriter {

    public final long durationMs;
    public final String eventName;
    public final boolean enabled;
    public final long timestampMs;

    public TrackUpdateAction(String eventName, long timestampMs, boolean enabled, long durationMs) {
        this.eventName = eventName;
        this.timestampMs = timestampMs;
        this.enabled = enabled;
        this.durationMs = durationMs;
    }

    /**
     * Passes the four captured values to the target. The getClass call throws NullPointerException
     * on a null target before onStatusUpdate runs.
     */
    @Override
    public final Object invoke(Object obj) {
        GameInputCallback target = (GameInputCallback) obj;
        target.getClass();
        target.onStatusUpdate(this.eventName, this.timestampMs, this.enabled, this.durationMs);
        return kotlin.Unit.INSTANCE;
    }
}
