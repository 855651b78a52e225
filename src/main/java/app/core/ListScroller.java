/*
 * Holds the list's scroll thumb drawable so it can still be reached after the list is re-bound.
 */
package app.core;

import android.graphics.drawable.Drawable;

/**
 * The scroll thumb of a list: scrollerState is the thumb's state drawable, which TaskRunner kind
 * 28 jumps to its current state (no pressed/focused fade) after the list was re-bound.
 */
public final class ListScroller {
    public final Drawable scrollerState;

    public ListScroller(Drawable scrollerState) {
        this.scrollerState = scrollerState;
    }
}
