/*
 * Pairs a container view with the alignment used when focus lands inside it.
 */
package app.core;

import android.view.View;

/** A view whose focused descendants TvNestedScrollView scrolls into place by zoneType. */
public final class FocusScrollZone {
    public final View view;
    public final ZoneAlignment zoneType;

    public FocusScrollZone(View view, ZoneAlignment zoneType) {
        this.view = view;
        this.zoneType = zoneType;
    }
}
