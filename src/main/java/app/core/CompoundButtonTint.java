/*
 * Static helpers that read and set the tint color list and Porter-Duff blend mode of a compound
 * button's drawable, each forwarding straight to the matching method on the given button; a null
 * button throws NullPointerException.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.CompoundButton;

public abstract class CompoundButtonTint {
    public static ColorStateList getButtonTintList(CompoundButton button) {
        return button.getButtonTintList();
    }

    public static PorterDuff.Mode getButtonTintMode(CompoundButton button) {
        return button.getButtonTintMode();
    }

    public static void setButtonTintList(CompoundButton button, ColorStateList list) {
        button.setButtonTintList(list);
    }

    public static void setButtonTintMode(CompoundButton button, PorterDuff.Mode mode) {
        button.setButtonTintMode(mode);
    }
}
