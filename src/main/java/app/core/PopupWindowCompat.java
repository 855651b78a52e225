/*
 * Static pass-through returning a popup window's maximum available height for an anchor view, a
 * vertical offset and a bottom-decorations flag.
 */
package app.core;

import android.view.View;
import android.widget.PopupWindow;

public abstract class PopupWindowCompat
{
    public static int getMaxAvailableHeight(final PopupWindow popupWindow, final View view, final int n, final boolean b) {
        return popupWindow.getMaxAvailableHeight(view, n, b);
    }
}
