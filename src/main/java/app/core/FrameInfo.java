/*
 * The immutable delay of one frame; a FrameTable lists these.
 */
package app.core;

/** One frame of an animation: how long it shows, in milliseconds. */
public final class FrameInfo {
    public final int delay;

    public FrameInfo(int delay) {
        this.delay = delay;
    }
}
