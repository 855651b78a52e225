/*
 * Declares one axis's measurement queries over a RecyclerView layout manager as abstract methods,
 * plus one shift operation. Layout code written against it can run along either axis by choosing
 * the subclass.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of LayoutAxisHelper: holds the layout manager (b) and a scratch Rect (c); the subclass answers each query for its axis.
 */
public abstract class q60 {
    /**
     * Typed as Object, so it has to be cast back to the layout manager where used; it is set once
     * in the constructor.
     */
    public final Object b;
    /**
     * Created once per instance and never replaced; typed Object, so it is cast back to Rect where
     * used.
     */
    public final Object c = new Rect();

    public q60(RecyclerView.LayoutManager layoutManager) {
        this.b = layoutManager;
    }

    /** Decorated end of the view plus its trailing margin. */
    public abstract int b(View view);

    /** Size of the view along the axis, decorations and margins included. */
    public abstract int c(View view);

    /** Size of the view across the axis, decorations and margins included. */
    public abstract int d(View view);

    /** Decorated start of the view minus its leading margin. */
    public abstract int e(View view);

    /** Size of the layout manager along the axis. */
    public abstract int f();

    /** End of the layout area, less the end padding. */
    public abstract int g();

    /** End padding. */
    public abstract int h();

    /** Measure mode along the axis. */
    public abstract int i();

    /** Measure mode across the axis. */
    public abstract int j();

    /** Start of the layout area (start padding). */
    public abstract int k();

    /** Space between the paddings. */
    public abstract int l();

    /** End of the view's transformed bounds. */
    public abstract int m(View view);

    /** Start of the view's transformed bounds. */
    public abstract int n(View view);

    /** Moves all children by the amount along the axis. */
    public abstract void o(int amount);
}
