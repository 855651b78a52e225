/*
 * Timeline with no periods and no windows: both counts are zero, period lookup by uid always gives
 * -1, and every indexed access throws IndexOutOfBoundsException because no index is valid.
 */
package app.core;

public final class EmptyTimeline extends Timeline2 {
    @Override
    public final int getIndexOfPeriod(Object obj) {
        return -1;
    }

    @Override
    public final Period getPeriod(int periodIndex, Period period, boolean setIds) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public final int getPeriodCount() {
        return 0;
    }

    @Override
    public final Object getUidOfPeriod(int periodIndex) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public final MediaWindow getWindow(int windowIndex, MediaWindow window, long positionProjectionUs) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public final int getWindowCount() {
        return 0;
    }
}
