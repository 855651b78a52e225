/*
 * Abstract ConstraintLayout base that also implements LayoutListener; its constructor hands the
 * superclass a null Context.
 */
package app.core;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintLayout extends ConstraintLayout implements LayoutListener {
    protected BaseConstraintLayout() {
        super(null);
    }

    public static final int defaultStyle = 0;
}
