/*
 * Works out a target dimension for an ImageView. It uses the layout-param size minus padding when
 * that is positive, and otherwise the view size minus padding. Failing both, a wrap-content param
 * on a view with no pending layout gets the larger screen side. The screen size is cached in a
 * static shared by every instance. A result of 0 means no size could be found.
 */
package app.core;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;

public final class ViewSizeTarget {
    public final View view;
    public final ArrayList sizeCallbacks;
    public TargetRequest request;
    public static Integer screenSize;

    public ViewSizeTarget(ImageView view) {
        this.view = view;
        this.sizeCallbacks = new ArrayList();
    }

    public final int getTargetDimension(int viewSize, int paramSize, int padding) {
        int adjustedParamSize = paramSize - padding;
        // Example: param 300 with padding 20 gives 280, while param -2 gives -22 and falls through
        // to the view size.
        if (adjustedParamSize > 0) {
            return adjustedParamSize;
        }
        int adjustedViewSize = viewSize - padding;
        if (adjustedViewSize > 0) {
            return adjustedViewSize;
        }
        View view = this.view;
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT; only then, and with no layout pending, does
        // the screen serve as the bound.
        if (!view.isLayoutRequested() && paramSize == -2) {
            Log.isLoggable("ViewTarget", 4);
            Context context = view.getContext();
            if (screenSize == null) {
                WindowManager wm = (WindowManager)context.getSystemService("window");
                com.bumptech.glide.util.Preconditions.checkNotNull(wm, "Argument must not be null");
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // The larger side makes the bound hold in either orientation; for example, 1080 by
                // 2340 gives 2340.
                screenSize = Math.max(size.x, size.y);
            }
            return screenSize;
        }
        return 0;
    }
}
