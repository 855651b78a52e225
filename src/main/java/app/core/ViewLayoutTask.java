/*
 * Clock implementation whose execute2 runs one of two layout jobs chosen by constructor. Mode 0
 * lays a header's root view into the header frame through ViewLayouts.layoutIn at the given size.
 * Mode 1 measures and lays out a card's content frame at exactly width by height, marks the child
 * card selected and pressed, and builds a hardware layer for the content.
 */
package app.core;

import kotlin.Unit;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class ViewLayoutTask
        implements Clock {

    public final int mode;

    public final Object target;

    public final int width;

    public final int height;

    public final View view;

    /**
     * Card constructor: target is the content frame, view is the child card, and the mode is 1.
     */
    public ViewLayoutTask(final FrameLayout cardContent, final int targetWidth, final int targetHeight, final View childCard) {
        this.mode = 1;
        this.target = cardContent;
        this.width = targetWidth;
        this.height = targetHeight;
        this.view = childCard;
    }

    public ViewLayoutTask(final HeaderViews headerViews, final ViewGroup root, final int width, final int height) {
        this.mode = 0;
        this.target = headerViews;
        this.view = root;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object execute2() {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        View view = this.view;
        int height = this.height;
        int width = this.width;
        Object target = this.target;
        switch (mode) {
            case 0:
                {
                    HeaderViews headerViews = (HeaderViews) target;
                    ViewGroup root = (ViewGroup) view;
                    FrameLayout frame = (FrameLayout) headerViews.frame;
                    ViewLayouts.layoutIn(frame, root, width, height);
                    return unit;
                }
            default:
                {
                    // Lays the card out at its final size and builds its hardware layer ahead of time.
                    View cardContent = (FrameLayout) target;
                    // EXACTLY specs force the frame's measured size, so 300 by 200 gives
                    // measuredWidth 300 and measuredHeight 200.
                    cardContent.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                    cardContent.layout(0, 0, width, height);
                    // Selected and pressed are set before the layer is built, so the layer is
                    // drawn with the card in that state.
                    view.setSelected(true);
                    view.setPressed(true);
                    cardContent.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    // buildLayer throws when the view is not attached to a window, and it renders
                    // the current layout, hence measure, layout and setLayerType come first.
                    cardContent.buildLayer();
                    cardContent.invalidate();
                    return unit;
                }
        }
    }
}
