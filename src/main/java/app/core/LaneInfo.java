/*
 * Mutable holder that a layout pass fills with an item's starting lane index.
 */
package app.core;

/** The lane an item starts in. */
public final class LaneInfo {
    public int lane;
}
