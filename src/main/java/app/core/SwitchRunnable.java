package app.core;

import android.widget.FrameLayout;

import java.util.List;

/**
 * Posted step whose work is picked by kind; first and second are the objects that step works on.
 * The two constructor shapes number their kinds apart: a kind built with one target (paired is
 * false) is not the same step as that kind built with two.
 */
public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean paired;

    public SwitchRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.paired = true;
    }

    public SwitchRunnable(int kind, Object first) {
        this.kind = kind;
        this.first = first;
        this.second = null;
        this.paired = false;
    }

    @Override
    public void run() {
        if (!paired) {
            runSingle();
            return;
        }
        switch (kind) {
            case 12: {
                // GameLibraryFragment.requestCardPrewarm: the prewarm runs on the bound frame.
                GpuCardPrewarmer.prewarm((FrameLayout) second);
                return;
            }
            case 13: {
                // GameLibraryFragment filter gate: one frame (16 ms) more was waited, then the
                // gate is checked again.
                GameLibraryFragment fragment = (GameLibraryFragment) first;
                fragment.filterGate = null;
                fragment.filterWaitedMs += 16L;
                fragment.ensureFilterGate((GameLibraryAdapter) second);
                return;
            }
            case 25: {
                // TvVerticalGridView.flushPendingViews: the waiters drained from the grid run in
                // the order they were added.
                for (Object waiter : (List<?>) first) {
                    ((Runnable) waiter).run();
                }
                return;
            }
            default:
                throw new IllegalStateException("SwitchRunnable kind " + kind + " has no work");
        }
    }

    /** Steps built with one target. */
    private void runSingle() {
        switch (kind) {
            default:
                throw new IllegalStateException("SwitchRunnable single-target kind " + kind + " has no work");
        }
    }
}
