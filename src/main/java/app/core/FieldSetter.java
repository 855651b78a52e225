package app.core;

/**
 * The four-argument constructor makes kind 0 and ignores its other arguments, while the int
 * constructor makes kind 1 and forwards the value to an IntSink.
 */
public final class FieldSetter implements Callback5 {
    public final int kind;
    public final int value;

    public FieldSetter(EventStamp stamp, int value, PositionSnapshot oldPosition, PositionSnapshot newPosition) {
        kind = 0;
        this.value = value;
    }

    public FieldSetter(int value) {
        kind = 1;
        this.value = value;
    }

    @Override
    public final void apply(Object target) {
        if (kind != 0) {
            ((IntSink) target).accept(value);
        } else {
            ExtractorState state = (ExtractorState) (ExtractorTarget) target;
            int value = this.value;
            // Value 1 also sets flagged, and lastCode is always overwritten.
            if (value == 1) {
                state.flagged = true;
            }
            state.lastCode = value;
        }
    }
}
