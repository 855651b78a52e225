/*
 * One unsynchronised public int that starts at 0.
 */
package app.core;

/** A mutable int shared by reference (for example a frame counter in a listener). */
public final class IntCounter {
    public int value;
}
