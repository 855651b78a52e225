package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Lets a caller set a tint by color, color list or blend mode.
 */
public interface Tintable {

    void setTint(int tint);

    /**
     * @param tintList Set a tint color list.
     */
    void setTintList(ColorStateList tintList);

    /**
     * @param tintMode Set a tint PorterDuff mode.
     */
    void setTintMode(PorterDuff.Mode tintMode);
}
