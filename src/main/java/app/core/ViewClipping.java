/*
 * One static helper installs an outline provider that draws a fixed rounded rectangle and turns on
 * outline clipping. width and height are captured at call time, so a later resize of the view does
 * not change the clip.
 */
package app.core;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Clips a view's drawing to a rounded rectangle. */
public final class ViewClipping {
    private ViewClipping() {
    }

    /** Clips the view to a width x height rectangle with the given corner radius. */
    public static void clipToRoundRect(View view, final float cornerRadius, final int width, final int height) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, width, height, cornerRadius);
            }
        });
        // Without clipToOutline the outline only shapes shadows; with it, the view's drawing is
        // cut to the rounded rectangle.
        view.setClipToOutline(true);
    }
}
