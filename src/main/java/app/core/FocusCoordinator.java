/*
 * Groups the parts a dpad grid needs to steer focus, so they can be passed around as one object.
 * The listener list starts empty and is filled by callers; the other parts are fixed when the
 * object is built.
 */
package app.core;

import java.util.ArrayList;

/**
 * Focus of a dpad grid: its scroll state, the anchor to keep, its scroll settings, the pivot
 * searcher and the listeners told about focus changes.
 */
public final class FocusCoordinator {
    public final ScrollState2 scrollState;
    public final ScrollAnchor anchor;
    public final ScrollConfig config;
    public final PivotSearcher pivotSearcher;
    public final ArrayList listeners = new ArrayList();

    public FocusCoordinator(ScrollState2 scrollState, ScrollAnchor anchor, ScrollConfig config, PivotSearcher pivotSearcher) {
        this.scrollState = scrollState;
        this.anchor = anchor;
        this.config = config;
        this.pivotSearcher = pivotSearcher;
    }
}
