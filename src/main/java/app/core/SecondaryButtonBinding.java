package app.core;

import android.view.View;
import android.widget.TextView;

/**
 * Views of the detail secondary (member promo) button: badge is the first text line, which shows
 * the button text and takes the member gold colours, label the second, small line.
 */
public final class SecondaryButtonBinding {
    public final View root;
    public final TextView badge;
    public final TextView label;

    public SecondaryButtonBinding(View root, TextView badge, TextView label) {
        this.root = root;
        this.badge = badge;
        this.label = label;
    }
}
