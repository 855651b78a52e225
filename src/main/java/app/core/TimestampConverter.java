/*
 * One method mapping a seek time to a search target, so a lambda can implement it.
 */
package app.core;

/** Converts a seek time in microseconds to the target value a binary-search seeker looks for. */
public interface TimestampConverter {
    long convertPosition(long timeUs);
}
