/*
 * Bundles the card's root FrameLayout with its six child views, all fixed at construction. Code
 * that fills a card reaches every view through one object: check badge, illustration and its
 * container, message text, player badge and its text.
 */
package app.core;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** Views of one controller toast card (layout item_controller_toast). */
public final class ToastBinding {
    public final FrameLayout root;
    public final ImageView checkBadge;
    public final ImageView illustration;
    public final FrameLayout illustrationContainer;
    public final TextView message;
    public final FrameLayout playerBadge;
    public final TextView playerText;

    public ToastBinding(FrameLayout root, ImageView checkBadge, ImageView illustration, FrameLayout illustrationContainer,
            TextView message, FrameLayout playerBadge, TextView playerText) {
        this.root = root;
        this.checkBadge = checkBadge;
        this.illustration = illustration;
        this.illustrationContainer = illustrationContainer;
        this.message = message;
        this.playerBadge = playerBadge;
        this.playerText = playerText;
    }
}
