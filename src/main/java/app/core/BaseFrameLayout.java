/*
 * Abstract FrameLayout base whose constructor passes a null Context, with a static flag fixed at
 * 0.
 */
package app.core;

import android.graphics.Rect;
import android.widget.FrameLayout;

public abstract class BaseFrameLayout extends FrameLayout {
    public static final int DEFAULT_FLAG;

    protected BaseFrameLayout() {
        super(null);
    }

    static {
        DEFAULT_FLAG = 0;
        new Rect();
    }
}
