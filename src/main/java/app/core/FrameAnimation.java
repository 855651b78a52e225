/*
 * A mutable playback cursor over a FrameTable; the table is fixed and only index moves.
 */
package app.core;

/**
 * An animation being played: its frame table and the index of the current frame (-1 before the
 * first). It is also the model a frame load asks the image loader for.
 */
public final class FrameAnimation {
    public final FrameTable table;
    public int index = -1;

    public FrameAnimation(FrameTable table) {
        this.table = table;
    }
}
