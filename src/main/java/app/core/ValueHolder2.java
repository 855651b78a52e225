package app.core;

public final class ValueHolder2 implements SessionProvider {
    public final Object value;
    public Timeline2 timeline;

    /**
     * Stores the masked timeline present at construction. Later reassignment of that field on the
     * source does not update timeline.
     */
    public ValueHolder2(Object value, MaskingMediaSource maskingMediaSource) {
        this.value = value;
        this.timeline = maskingMediaSource.maskedTimeline;
    }

    @Override
    public final Object getLock() {
        return this.value;
    }

    @Override
    public final Timeline2 getSession() {
        return this.timeline;
    }
}
