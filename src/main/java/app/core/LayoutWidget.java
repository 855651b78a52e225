/*
 * Data holder for one constraint widget. Its anchors are created once, each owned by this widget
 * and tagged 2 to 5 in left, top, right, bottom order, so code holding an anchor can reach its
 * widget and side. visibility starts at 0.
 */
package app.core;

/**
 * A widget of a constraint layout as its anchors see it: its four side anchors, its visibility
 * (8 is View.GONE), a name for debug output and the dependency group it belongs to on each axis
 * (-1 while it is in none).
 */
public final class LayoutWidget {
    public final LayoutAnchor leftAnchor = new LayoutAnchor(this, 2);
    public final LayoutAnchor topAnchor = new LayoutAnchor(this, 3);
    public final LayoutAnchor rightAnchor = new LayoutAnchor(this, 4);
    public final LayoutAnchor bottomAnchor = new LayoutAnchor(this, 5);
    public int visibility;
    public String debugName;
    public int horizontalGroupId = -1;
    public int verticalGroupId = -1;

    public LayoutWidget(String debugName) {
        this.debugName = debugName;
    }
}
