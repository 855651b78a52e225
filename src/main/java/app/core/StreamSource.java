/*
 * A contract for a source that reports whether it is active, supplies a timestamp and opens a
 * stream at a given timestamp.
 */
package app.core;

public interface StreamSource {
    boolean isActive();

    long getTimestamp();

    NodePair openStream(long timestamp);
}
