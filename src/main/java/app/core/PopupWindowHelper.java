/*
 * Static wrapper that sets whether a PopupWindow is touch modal.
 */
package app.core;

import android.widget.PopupWindow;

public abstract class PopupWindowHelper {
    public static void setTouchModal(PopupWindow popupWindow, boolean modal) {
        popupWindow.setTouchModal(modal);
    }
}
