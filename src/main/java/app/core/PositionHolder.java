/*
 * A mutable holder shared between a writer and a reader: a reader stores a stream position or
 * sample number here, or a sequencer keeps the latest request id in value and checks results
 * against it with isCurrent.
 */
package app.core;

/**
 * Small mutable holder, by constructor: () holds a stream position (or sample number) written by a
 * reader; (boolean) is a request sequencer: value is the id of the latest request, and a result is
 * current only while its id is still the latest.
 */
public final class PositionHolder {
    public long position;
    public long sampleNumber;
    /** Id of the latest request. */
    public long value;
    public final boolean flag;

    public PositionHolder() {
        this.flag = false;
    }

    public PositionHolder(boolean initialValue) {
        this.flag = initialValue;
    }

    /** True while id is the latest request id. */
    public final boolean isCurrent(long id) {
        // Exact equality: once value holds a newer id, every earlier id counts as stale.
        return id == value;
    }
}
