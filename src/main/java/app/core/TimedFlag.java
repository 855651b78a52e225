/*
 * Pairs a time with a boolean; DEFAULT holds Long.MIN_VALUE + 1 and false.
 */
package app.core;

public final class TimedFlag {
    public long timeUs;
    public boolean flag;

    public static final TimedFlag DEFAULT = new TimedFlag(-9223372036854775807L, false);

    public TimedFlag(long timeUs, boolean flag) {
        this.timeUs = timeUs;
        this.flag = flag;
    }

    public TimedFlag() {
    }
}
