/*
 * Forwards every timeline query to the wrapped timeline with the same arguments, so a subclass
 * overrides only what it alters. The forwarding methods do not call each other. Overriding one,
 * such as getWindowCount, leaves the others answering from the wrapped timeline, so related
 * methods must be overridden together to stay consistent.
 */
package app.core;

/**
 * A timeline that answers every query from the wrapped timeline; subclasses change what they need.
 */
public abstract class DelegatingTimeline extends Timeline2 {
    public final Timeline2 timeline;

    public DelegatingTimeline(Timeline2 timeline) {
        this.timeline = timeline;
    }

    @Override
    public int getFirstWindowIndex(boolean shuffle) {
        return timeline.getFirstWindowIndex(shuffle);
    }

    @Override
    public int getLastWindowIndex(boolean shuffle) {
        return timeline.getLastWindowIndex(shuffle);
    }

    @Override
    public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffle) {
        return timeline.getNextWindowIndex(windowIndex, repeatMode, shuffle);
    }

    @Override
    public int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffle) {
        return timeline.getPreviousWindowIndex(windowIndex, repeatMode, shuffle);
    }

    @Override
    public MediaWindow getWindow(int windowIndex, MediaWindow window, long defaultPositionProjectionUs) {
        // The window holder passed in goes to the wrapped timeline, and its result is returned as
        // it is; getPeriod works the same way with its period holder.
        return timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
    }

    @Override
    public int getWindowCount() {
        return timeline.getWindowCount();
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        return timeline.getPeriod(periodIndex, period, setIds);
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        return timeline.getIndexOfPeriod(uid);
    }

    @Override
    public int getPeriodCount() {
        return timeline.getPeriodCount();
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        return timeline.getUidOfPeriod(periodIndex);
    }
}
