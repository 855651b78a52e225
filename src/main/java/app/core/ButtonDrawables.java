/*
 * Returns the drawable a CompoundButton shows as its button, by calling the platform getter.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

public abstract class ButtonDrawables {
   public static final Drawable buttonDrawableOf(CompoundButton button) {
      return button.getButtonDrawable();
   }
}
