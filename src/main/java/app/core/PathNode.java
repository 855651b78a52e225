/*
 * Plain data holder around a ConstraintWidget root: the constructor sets only root, depth and
 * isLeaf, and every other slot — six widget fields, a child list, an index range, a weight and
 * four flags — starts at its default (null, 0, 0.0 or false).
 */
package app.core;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

public final class PathNode {
    public final ConstraintWidget root;
    public final int depth;
    public ConstraintWidget firstChild;
    public ConstraintWidget secondChild;
    public ConstraintWidget thirdChild;
    public ConstraintWidget fourthChild;
    public ConstraintWidget fifthChild;
    public ConstraintWidget sixthChild;
    public ArrayList children;
    public int startIndex;
    public int endIndex;
    public float weight = 0.0f;
    public boolean isLocked;
    public final boolean isLeaf;
    public boolean isDirty;
    public boolean isSelected;
    public boolean isExpanded;

    public PathNode(ConstraintWidget root, int depth, boolean isLeaf) {
        this.root = root;
        this.depth = depth;
        this.isLeaf = isLeaf;
    }
}
