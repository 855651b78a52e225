/*
 * Holds a mutable value next to the source of its readings. The no-argument constructor reads
 * SystemClock.elapsedRealtime, which counts milliseconds since boot, including deep sleep.
 */
package app.core;

import android.os.SystemClock;

/**
 * A value paired with the clock it was taken from: source gives the current elapsedRealtime in
 * ms, value holds the last recorded time (null when none).
 */
public final class ClockedValue {
    public Object value;

    public final ValueSource source;

    public ClockedValue() {
        this(new ValueSource() {
            @Override
            public Object getValue() {
                return SystemClock.elapsedRealtime();
            }
        });
    }

    public ClockedValue(ValueSource source) {
        this.source = source;
    }
}
