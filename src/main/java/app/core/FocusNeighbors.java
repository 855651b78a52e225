/*
 * Pairs the two dialog buttons so that key handling can move focus from one to the other; both
 * views are fixed when the object is built.
 */
package app.core;

import android.view.View;

/**
 * Views of a two-button dialog row that D-pad keys may move between: left is the confirm button,
 * right the decline button.
 */
public class FocusNeighbors {
    public final View leftView;
    public final View rightView;

    public FocusNeighbors(View leftView, View rightView) {
        this.leftView = leftView;
        this.rightView = rightView;
    }
}
