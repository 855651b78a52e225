/*
 * Holds at most one waiting fill in pendingFillData and hands it to target once scrollState is 0.
 * onPageSelected records the index and tries to flush, and onScrollIdle tries again. A null target
 * stops all posting, while the fill stays queued.
 */
package app.core;

/**
 * Coordinates when lobby tab pages fill their content: a page's fill request waits while the
 * pager scrolls and is posted (through target, onto the pager) once the pager is idle. A newer
 * request replaces a waiting one.
 */
public final class PageChangeListener2 {
    /** Posts a Task onto the pager; cleared when the lobby is destroyed. */
    public EditorWriter target;
    /** The poster handed to fill requests. */
    public final EditorWriter setPendingAction;
    public PendingFillData pendingFillData;
    public int scrollState;
    public int currentIndex = -1;

    public PageChangeListener2(EditorWriter target) {
        this.target = target;
        this.setPendingAction = target;
    }

    public final void onPageSelected(int position) {
        currentIndex = position;
        processPendingFill();
    }

    public final void onScrollIdle() {
        processPendingFill();
    }

    /** Posts the waiting fill when the pager is idle. */
    public final void processPendingFill() {
        PendingFillData data = pendingFillData;
        EditorWriter poster = target;
        if (data == null || poster == null || scrollState != 0) {
            return;
        }
        // Cleared before invoking, so the same fill cannot be posted twice even if the invoke
        // leads back here.
        pendingFillData = null;
        poster.invoke(data.fill);
    }
}
