/*
 * Checks, when posted and later run, whether the pager still waits for this request. The check
 * compares the pager's pendingSelection and pendingIndex with the index captured at posting. Only
 * a matching request moves the pager.
 */
package app.core;

import com.mivivia.android.feature.lobby.ui.GuardedLeanbackViewPager;

/**
 * Applies a page selection the guarded pager deferred while its pages were rebuilt (kind 1). It
 * does nothing when a newer request replaced it, that is when the pager no longer waits for
 * index.
 */
public final class PendingSelectionRunnable implements Runnable {
    public final GuardedLeanbackViewPager pager;
    public final Integer index;
    public final boolean force;
    public final int kind;

    public PendingSelectionRunnable(GuardedLeanbackViewPager pager, Integer index, boolean force, int kind) {
        this.pager = pager;
        this.index = index;
        this.force = force;
        this.kind = kind;
    }

    @Override
    public void run() {
        GuardedLeanbackViewPager target = pager;
        // A stale runnable whose index no longer matches, or one that runs after the selection was
        // dropped, stops here.
        if (!target.pendingSelection || !ObjectUtils.areEqual(target.pendingIndex, index)) {
            return;
        }
        if (force) {
            // The force path leaves pendingIndex as it is.
            target.setCurrentItemImmediate(index);
        } else {
            // Clearing pendingIndex first means a second runnable for the same index finds no
            // match and does nothing.
            target.pendingIndex = null;
            target.setCurrentItem(index, false);
        }
    }
}
