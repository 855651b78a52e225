package app.core;

public final class ValueHolder2 implements TimelineSource {
    public final Object value;
    public Timeline2 sink;

    /**
     * Stores the masked timeline present at construction. Later reassignment of that field on the
     * source does not update sink.
     */
    public ValueHolder2(Object value, MaskingMediaSource maskingMediaSource) {
        this.value = value;
        this.sink = maskingMediaSource.maskedTimeline;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Timeline2 getSink() {
        return this.sink;
    }
}
