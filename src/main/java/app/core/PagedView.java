package app.core;

import android.view.View;

/** A lobby tab page that the tab focus controller can move focus into. */
public interface PagedView {
    /** The view focus should enter the page at, or null when there is none yet. */
    View getEntryView();

    /** Whether the page content is there to take focus. */
    boolean isContentReady();

    /** Moves focus into the page; false when nothing could take it. */
    boolean requestContentFocus();
}
