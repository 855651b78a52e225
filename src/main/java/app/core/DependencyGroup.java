/*
 * Collects widgets tied along one axis into a numbered group, and can merge one group into
 * another. Ids come from a static counter that only rises, so every group created in the process
 * gets a distinct id, starting at 0.
 */
package app.core;

import java.util.ArrayList;

/**
 * Widgets of a constraint layout that depend on each other along one axis (orientation 0 is
 * horizontal, anything else vertical). Each group gets its own id; a widget records the id of its
 * group for that axis.
 */
public final class DependencyGroup {
    private static int nextId;

    public final int id;
    public final int orientation;
    public final ArrayList widgets = new ArrayList();

    public DependencyGroup(int orientation) {
        this.id = nextId++;
        this.orientation = orientation;
    }

    /** Adds widget unless it is already in; true when it was added. */
    public boolean add(LayoutWidget widget) {
        // The contains check scans the list, so adding a widget takes time linear in the group
        // size.
        if (widgets.contains(widget)) {
            return false;
        }
        widgets.add(widget);
        if (orientation == 0) {
            widget.horizontalGroupId = id;
        } else {
            widget.verticalGroupId = id;
        }
        return true;
    }

    /** Moves every widget of this group into other, on the given axis. */
    public void moveTo(int orientation, DependencyGroup other) {
        for (int i = 0; i < widgets.size(); i++) {
            LayoutWidget widget = (LayoutWidget) widgets.get(i);
            other.add(widget);
            // other.add sets ids only on other's own axis and skips widgets that are already in
            // it, so the id is also set here for the given axis.
            if (orientation == 0) {
                widget.horizontalGroupId = other.id;
            } else {
                widget.verticalGroupId = other.id;
            }
        }
        // Emptied afterwards, so the moved widgets record only other's id on that axis.
        widgets.clear();
    }
}
