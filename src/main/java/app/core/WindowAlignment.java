/*
 * Routes a window's size and padding onto the two axis objects, so scrolling code reads main and
 * secondary extents without checking orientation again.
 */
package app.core;

/**
 * A grid's window alignment: fourth is the main (scrolling) axis, fifth the secondary axis. The
 * horizontal orientation maps width to the main axis, the vertical one height.
 */
public final class WindowAlignment {
    public final AlignmentAxis fourth = new AlignmentAxis();
    public final AlignmentAxis fifth = new AlignmentAxis();

    /** Sets both axes from the window size and padding for orientation 0 (horizontal) or 1. */
    public void setWindow(int orientation, int width, int height, int left, int top, int right, int bottom) {
        // Any orientation other than 0 takes the vertical branch; e.g. orientation 1 with width
        // 1920 and height 1080 gives fourth a size of 1080 with top and bottom padding.
        if (orientation == 0) {
            fourth.setSize(width, left, right);
            fifth.setSize(height, top, bottom);
        } else {
            fourth.setSize(height, top, bottom);
            fifth.setSize(width, left, right);
        }
    }
}
