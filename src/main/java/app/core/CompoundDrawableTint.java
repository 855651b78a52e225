/*
 * Declares setters for a tint color list and a PorterDuff blend mode for compound drawables.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface CompoundDrawableTint {
	void setSupportCompoundDrawablesTintList(ColorStateList colors);
	void setSupportCompoundDrawablesTintMode(PorterDuff.Mode mode);
}
