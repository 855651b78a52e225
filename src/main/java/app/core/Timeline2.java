/*
 * Abstract timeline of windows and periods. Subclasses supply the counts, window and period
 * lookup, and period ids. From these the base derives window navigation under repeat modes, period
 * stepping, content-based equality and hashing, and the mapping from a window position to a period
 * id and offset. Lookups fill caller-supplied MediaWindow and Period objects, so a scratch
 * object's fields hold only until it is passed to the next lookup.
 */
package app.core;

import android.util.Pair;

public abstract class Timeline2 {

    public static final EmptyTimeline EMPTY;

    static {
        EMPTY = new EmptyTimeline();
        ArraySearch.fieldKey(0);
        ArraySearch.fieldKey(1);
        ArraySearch.fieldKey(2);
    }

    /**
     * The base ignores shuffle: an empty timeline gives -1 and any other gives 0, and subclasses
     * may override this for a shuffled order.
     */
    public int getFirstWindowIndex(boolean shuffle) {
        return isEmpty() ? -1 : 0;
    }

    /**
     * Repeat mode 0 stops at the first window with -1, mode 1 keeps the same window, and mode 2
     * wraps from the first window to the last; any other value calls Log2.illegalState() and, if
     * that returns, yields 0.
     */
    public int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffle) {
        if (repeatMode != 0) {
            if (repeatMode != 1) {
                if (repeatMode == 2) {
                    return windowIndex == getFirstWindowIndex(shuffle) ? getLastWindowIndex(shuffle)
                            : windowIndex - 1;
                } else {
                    Log2.illegalState();
                    windowIndex = 0;
                }
            }

            return windowIndex;
        }
        return windowIndex == getFirstWindowIndex(shuffle) ? -1 : windowIndex - 1;
    }

    public int getLastWindowIndex(boolean shuffle) {
        return isEmpty() ? -1 : getWindowCount() - 1;
    }

    /**
     * Mirror of the previous-window rule: with 3 windows, index 2 gives -1 in mode 0, 2 in mode 1
     * and 0 in mode 2.
     */
    public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffle) {
        if (repeatMode != 0) {
            if (repeatMode != 1) {
                if (repeatMode == 2) {
                    return windowIndex == getLastWindowIndex(shuffle) ? getFirstWindowIndex(shuffle)
                            : windowIndex + 1;
                } else {
                    Log2.illegalState();
                    windowIndex = 0;
                }
            }

            return windowIndex;
        }
        return windowIndex == getLastWindowIndex(shuffle) ? -1 : windowIndex + 1;
    }

    /**
     * Moves to periodIndex + 1 inside the same window. Only the last period of a window jumps, to
     * the first period of the next window chosen by repeat mode, or to -1 when there is none.
     * period and window are overwritten as scratch.
     */
    public final int getNextPeriodIndex(
            int periodIndex, Period period, MediaWindow window, int repeatMode, boolean shuffle) {
        int nextPeriodIndex;
        int windowIndex = getPeriod(periodIndex, period, false).windowIndex;
        if (getWindow(windowIndex, window, 0L).lastPeriodIndex == periodIndex) {
            int nextWindowIndex = getNextWindowIndex(windowIndex, repeatMode, shuffle);
            if (nextWindowIndex == -1) {
                nextPeriodIndex = -1;
            } else {
                nextPeriodIndex = getWindow(nextWindowIndex, window, 0L).firstPeriodIndex;
            }
            return nextPeriodIndex;
        }
        nextPeriodIndex = periodIndex + 1;
        return nextPeriodIndex;
    }

    public abstract MediaWindow getWindow(int windowIndex, MediaWindow window, long defaultPositionProjectionUs);

    public abstract int getWindowCount();

    public final void getWindowWithoutPosition(int windowIndex, MediaWindow window) {
        getWindow(windowIndex, window, 0L);
    }

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    public abstract Period getPeriod(int periodIndex, Period period, boolean setIds);

    public abstract int getIndexOfPeriod(Object uid);

    public abstract int getPeriodCount();

    public abstract Object getUidOfPeriod(int periodIndex);

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Timeline2)) {
            return false;
        }
        Timeline2 that = (Timeline2) other;
        // Equal timelines need the same counts, equal windows and periods (periods fetched with
        // ids), the same first and last shuffled windows, and the same shuffled next-window chain
        // with repeat off; an empty timeline matches any other empty one.
        if (that.getWindowCount() != getWindowCount() || that.getPeriodCount() != getPeriodCount()) {
            return false;
        }
        MediaWindow window = new MediaWindow();
        Period period = new Period();
        MediaWindow thatWindow = new MediaWindow();
        Period thatPeriod = new Period();
        for (int i = 0; i < getWindowCount(); i++) {
            if (!getWindow(i, window, 0L).equals(that.getWindow(i, thatWindow, 0L))) {
                return false;
            }
        }
        for (int i = 0; i < getPeriodCount(); i++) {
            if (!getPeriod(i, period, true).equals(that.getPeriod(i, thatPeriod, true))) {
                return false;
            }
        }
        int firstWindowIndex = getFirstWindowIndex(true);
        if (firstWindowIndex != that.getFirstWindowIndex(true)) {
            return false;
        }
        int lastWindowIndex = getLastWindowIndex(true);
        if (lastWindowIndex != that.getLastWindowIndex(true)) {
            return false;
        }
        // Walking from first to last under repeat mode 0 compares each step of the shuffle order;
        // when first equals last, as with one window or none, the loop is skipped.
        while (firstWindowIndex != lastWindowIndex) {
            int nextWindowIndex = getNextWindowIndex(firstWindowIndex, 0, true);
            if (nextWindowIndex != that.getNextWindowIndex(firstWindowIndex, 0, true)) {
                return false;
            }
            firstWindowIndex = nextWindowIndex;
        }
        return true;
    }

    public Period getPeriodByUid(Object periodUid, Period period) {
        return getPeriod(getIndexOfPeriod(periodUid), period, true);
    }

    @Override
    public final int hashCode() {
        MediaWindow window = new MediaWindow();
        Period period = new Period();
        // Covers the same fields as equals, so equal timelines hash alike; the order walk ends
        // when getNextWindowIndex returns -1 after the last window.
        int hashCode = getWindowCount() + 217;
        for (int i = 0; i < getWindowCount(); i++) {
            hashCode = (hashCode * 31) + getWindow(i, window, 0L).hashCode();
        }
        int hashCode2 = getPeriodCount() + (hashCode * 31);
        for (int i = 0; i < getPeriodCount(); i++) {
            hashCode2 = (hashCode2 * 31) + getPeriod(i, period, true).hashCode();
        }
        for (int firstWindowIndex = getFirstWindowIndex(true); firstWindowIndex != -1; firstWindowIndex = getNextWindowIndex(firstWindowIndex, 0, true)) {
            hashCode2 = (hashCode2 * 31) + firstWindowIndex;
        }
        return hashCode2;
    }

    public final Pair getPeriodPosition(
            MediaWindow window, Period period, int windowIndex, long windowPositionUs) {
        Pair pair = getPeriodPositionUs(window, period, windowIndex, windowPositionUs, 0L);
        // getClass on the result throws NullPointerException when no position is found, that is,
        // when windowPositionUs is unset and so is the window's liveOffsetUs.
        pair.getClass();
        return pair;
    }

    public final Pair getPeriodPositionUs(
            MediaWindow window,
            Period period,
            int windowIndex,
            long windowPositionUs,
            long defaultPositionProjectionUs) {
        Assertions2.checkIndex(windowIndex, getWindowCount());
        getWindow(windowIndex, window, defaultPositionProjectionUs);
        long positionUs = windowPositionUs;
        // -9223372036854775807L marks an unset time
        if (positionUs == -9223372036854775807L) {
            positionUs = window.liveOffsetUs;
            if (positionUs == -9223372036854775807L) {
                return null;
            }
        }
        int periodIndex = window.firstPeriodIndex;
        getPeriod(periodIndex, period, false);
        // Finds the last period of the window that starts at or before the position, stopping
        // early on an exact start match. For example, starts 0, 10000 and 20000 with position
        // 15000 stop at the second period, giving offset 5000; a duration of 4000 would clamp that
        // to 3999, and negative offsets become 0.
        while (periodIndex < window.lastPeriodIndex && period.positionInWindowUs != positionUs) {
            int nextPeriodIndex = periodIndex + 1;
            if (getPeriod(nextPeriodIndex, period, false).positionInWindowUs > positionUs) {
                break;
            }
            periodIndex = nextPeriodIndex;
        }
        // Refetching with ids is needed because the look-ahead probe may have left the next
        // period's data in period.
        getPeriod(periodIndex, period, true);
        long periodPositionUs = positionUs - period.positionInWindowUs;
        long durationUs = period.durationUs;
        if (durationUs != -9223372036854775807L) {
            periodPositionUs = Math.min(periodPositionUs, durationUs - 1);
        }
        long clampedPositionUs = Math.max(0L, periodPositionUs);
        Object id = period.id;
        id.getClass();
        return Pair.create(id, Long.valueOf(clampedPositionUs));
    }
}
