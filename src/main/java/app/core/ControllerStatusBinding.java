/*
 * Holds direct references to the views of the status layout, one final field each, so callers can
 * set visibility, badges and text without looking views up. Each row is a LinearLayout with its
 * own badge or icon ImageView and a TextView. The constructor only stores what it is given and
 * checks nothing.
 */
package app.core;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of layout_controller_status: the motion-sensing row, the USB-off row and the
 * virtual game-pad row of the header controller status.
 */
public final class ControllerStatusBinding {
    public final FrameLayout container;
    public final LinearLayout motion;
    public final ImageView motionBadge;
    public final TextView motionText;
    public final LinearLayout usbOff;
    public final ImageView usbOffBadge;
    public final TextView usbOffPrefix;
    public final LinearLayout virtual;
    public final ImageView virtualIcon;
    public final TextView virtualText;

    /**
     * The arguments follow the field order. Swapping two views of the same type would still
     * compile and bind the wrong view.
     */
    public ControllerStatusBinding(FrameLayout container, LinearLayout motion, ImageView motionBadge, TextView motionText,
            LinearLayout usbOff, ImageView usbOffBadge, TextView usbOffPrefix, LinearLayout virtual,
            ImageView virtualIcon, TextView virtualText) {
        this.container = container;
        this.motion = motion;
        this.motionBadge = motionBadge;
        this.motionText = motionText;
        this.usbOff = usbOff;
        this.usbOffBadge = usbOffBadge;
        this.usbOffPrefix = usbOffPrefix;
        this.virtual = virtual;
        this.virtualIcon = virtualIcon;
        this.virtualText = virtualText;
    }
}
