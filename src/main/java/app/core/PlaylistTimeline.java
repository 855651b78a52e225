/*
 * Joins child timelines into one by precomputing, for each child, the global index of its first
 * window and its first period. A lookup finds the owning child by scanning those offsets, asks
 * that child with a local index, and shifts the indices in the result back to global ones. Period
 * uids are wrapped with the child index on the way out and unwrapped on the way in, so
 * getUidOfPeriod and getIndexOfPeriod undo each other. The children array is stored as given.
 */
package app.core;

import android.util.Pair;

/**
 * A playlist's timeline: its child timelines one after another. Windows and periods are numbered
 * across all children; a period uid is the pair (child index, child period uid).
 */
public final class PlaylistTimeline extends Timeline2 {
    public final Timeline2[] childTimelines;
    private final int[] firstWindowIndices;
    private final int[] firstPeriodIndices;
    private final int windowCount;
    private final int periodCount;

    public PlaylistTimeline(Timeline2[] childTimelines) {
        this.childTimelines = childTimelines;
        firstWindowIndices = new int[childTimelines.length];
        firstPeriodIndices = new int[childTimelines.length];
        int windows = 0;
        int periods = 0;
        // Example: children with 2, 0 and 3 windows give firstWindowIndices {0, 2, 2} and
        // windowCount 5.
        for (int i = 0; i < childTimelines.length; i++) {
            firstWindowIndices[i] = windows;
            firstPeriodIndices[i] = periods;
            windows += childTimelines[i].getWindowCount();
            periods += childTimelines[i].getPeriodCount();
        }
        windowCount = windows;
        periodCount = periods;
    }

    /**
     * Returns the last child whose first index is at most index, so an empty child that shares its
     * start with the next child is skipped. With {0, 2, 2}, index 2 maps to child 2 rather than to
     * the empty child 1. An index past the total still maps to the last child. The scan is linear
     * in the number of children.
     */
    private static int childFor(int[] firstIndices, int index) {
        int child = 0;
        for (int i = 0; i < firstIndices.length; i++) {
            if (firstIndices[i] <= index) {
                child = i;
            }
        }
        return child;
    }

    @Override
    public MediaWindow getWindow(int windowIndex, MediaWindow window, long defaultPositionProjectionUs) {
        int child = childFor(firstWindowIndices, windowIndex);
        childTimelines[child].getWindow(windowIndex - firstWindowIndices[child], window, defaultPositionProjectionUs);
        // The child reports period indices local to itself; adding its period offset makes them
        // global.
        window.firstPeriodIndex += firstPeriodIndices[child];
        window.lastPeriodIndex += firstPeriodIndices[child];
        return window;
    }

    @Override
    public int getWindowCount() {
        return windowCount;
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        int child = childFor(firstPeriodIndices, periodIndex);
        childTimelines[child].getPeriod(periodIndex - firstPeriodIndices[child], period, setIds);
        // The child's window index becomes global in the same way.
        period.windowIndex += firstWindowIndices[child];
        if (setIds) {
            // Example: child 1's period uid u becomes the pair (1, u).
            period.uid = Pair.create(child, period.uid);
        }
        return period;
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        // A uid that is not a pair starting with an Integer, such as a child's own period uid, is
        // unknown here and gives -1.
        if (!(uid instanceof Pair) || !(((Pair) uid).first instanceof Integer)) {
            return -1;
        }
        int child = (Integer) ((Pair) uid).first;
        if (child < 0 || child >= childTimelines.length) {
            return -1;
        }
        int index = childTimelines[child].getIndexOfPeriod(((Pair) uid).second);
        // -1 from the child passes through; any other local index is shifted by the child's period
        // offset.
        return index == -1 ? -1 : firstPeriodIndices[child] + index;
    }

    @Override
    public int getPeriodCount() {
        return periodCount;
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        int child = childFor(firstPeriodIndices, periodIndex);
        return Pair.create(child, childTimelines[child].getUidOfPeriod(periodIndex - firstPeriodIndices[child]));
    }
}
