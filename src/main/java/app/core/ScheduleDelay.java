/*
 * Decision value carrying a remaining delay in milliseconds; equality, hashing and the text form
 * all use that one number.
 */
package app.core;

public final class ScheduleDelay extends BeatDecision {
    public final int remainingMs;

    public ScheduleDelay(int remainingMs) {
        this.remainingMs = remainingMs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // ScheduleDelay is final, so only another ScheduleDelay can pass this instanceof check.
        if (!(o instanceof ScheduleDelay that)) return false;

        return remainingMs == that.remainingMs;
    }

    @Override
    public int hashCode() {
        return remainingMs;
    }

    @Override
    public String toString() {
        return TextUtils2.joinWithNumber(remainingMs, "ScheduleDelay(remaining=", ")");
    }
}
