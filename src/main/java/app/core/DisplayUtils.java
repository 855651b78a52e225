/*
 * Wraps Display.getRealSize, filling the given Point with the display's full size.
 */
package app.core;

import android.graphics.Point;
import android.view.Display;

public abstract class DisplayUtils {
    public static void getRealSize(Display display, Point point) {
        display.getRealSize(point);
    }
}
