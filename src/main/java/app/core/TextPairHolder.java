/*
 * Keeps the two views together as one pair; both references are fixed at construction.
 */
package app.core;

import android.view.View;

/** Two text views that scroll (marquee) together while their owner has focus. */
public final class TextPairHolder {
    public final View firstView;
    public final View secondView;

    public TextPairHolder(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
    }
}
