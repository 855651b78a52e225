/*
 * Static helpers that forward an epicenter rectangle and a clip-to-screen flag to a PopupWindow.
 */
package app.core;

import android.graphics.Rect;
import android.widget.PopupWindow;

public abstract class PopupWindowApi29 {
    public static void setEpicenterBounds(PopupWindow popupWindow, Rect rect) {
        popupWindow.setEpicenterBounds(rect);
    }

    /**
     * true keeps the popup within the screen bounds.
     */
    public static void setIsClippedToScreen(PopupWindow popupWindow, boolean z) {
        popupWindow.setIsClippedToScreen(z);
    }
}
