/*
 * Three wrap policies; the enum itself holds no behaviour.
 */
package app.core;

/**
 * How a grid wraps past its ends: NONE stops there, MIN wraps from the first item back to the last,
 * MIN_MAX wraps both ways.
 */
public enum ScrollMode {
    NONE,
    MIN,
    MIN_MAX
}
