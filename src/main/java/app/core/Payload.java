package app.core;

/** A value that a TimestampedRef tags with its start and end times. */
public interface Payload {
}
