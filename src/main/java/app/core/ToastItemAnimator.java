/*
 * Add, remove and move all take 200 ms. Change animations are off, so an updated card is redrawn
 * without a crossfade.
 */
package app.core;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** Item animator of the controller toast list: short fades, no change animation. */
public final class ToastItemAnimator extends DefaultItemAnimator {
    public ToastItemAnimator() {
        setAddDuration(200L);
        setRemoveDuration(200L);
        setMoveDuration(200L);
        setSupportsChangeAnimations(false);
    }
}
