package app.core;

import android.graphics.Rect;
import android.view.View;

import app.core.q60;
import app.core.r32;
import app.core.s32;

/**
 * Answers every query for the one axis chosen by orientation. Each method reads the horizontal or
 * vertical counterpart, and c/d and i/j return each other's values.
 */
public final class LayoutAxisHelper extends q60 {

    // 0 measures along the horizontal axis, any other value along the vertical axis.
    public final int orientation;

    public LayoutAxisHelper(r32 layoutManager, int i) {
        super(layoutManager);
        this.orientation = i;
    }

    /**
     * m and n write the view's bounds into the single Rect held in this.c, so each result is valid
     * only until the next call.
     */
    @Override
    public final int m(View view) {
        int i = this.orientation;
        Object obj = this.c;
        Object obj2 = this.b;
        switch (i) {
            case 0:
                r32 layoutManager = (r32) obj2;
                Rect rect = (Rect) obj;
                com.mivivia.android.R(rect, view);
                return rect.right;
            default:
                r32 layoutManager2 = (r32) obj2;
                Rect rect2 = (Rect) obj;
                com.mivivia.android.R(rect2, view);
                return rect2.bottom;
        }
    }

    /**
     * Size along the axis plus both margins; d gives the cross axis. The layout params must be
     * s32, or the cast throws.
     */
    @Override
    public final int c(View view) {
        int i = this.orientation;
        Object obj = this.b;
        switch (i) {
            case 0:
                s32 layoutParams = (s32) view.getLayoutParams();
                return layoutParams.rightMargin + layoutParams.leftMargin + ((r32) obj).F(view);
            default:
                s32 layoutParams2 = (s32) view.getLayoutParams();
                return layoutParams2.bottomMargin + layoutParams2.topMargin + ((r32) obj).E(view);
        }
    }

    @Override
    public final int d(View view) {
        int i = this.orientation;
        Object obj = this.b;
        switch (i) {
            case 0:
                s32 layoutParams = (s32) view.getLayoutParams();
                return layoutParams.bottomMargin + layoutParams.topMargin + ((r32) obj).E(view);
            default:
                s32 layoutParams2 = (s32) view.getLayoutParams();
                return layoutParams2.rightMargin + layoutParams2.leftMargin + ((r32) obj).F(view);
        }
    }

    @Override
    public final int n(View view) {
        int i = this.orientation;
        Object obj = this.c;
        Object obj2 = this.b;
        switch (i) {
            case 0:
                r32 layoutManager = (r32) obj2;
                Rect rect = (Rect) obj;
                com.mivivia.android.R(rect, view);
                return rect.left;
            default:
                r32 layoutManager2 = (r32) obj2;
                Rect rect2 = (Rect) obj;
                com.mivivia.android.R(rect2, view);
                return rect2.top;
        }
    }

    /**
     * End edge plus the trailing margin; e subtracts the leading margin from the start, so b minus
     * e spans the view with both margins.
     */
    @Override
    public final int b(View view) {
        int i = this.orientation;
        Object obj = this.b;
        switch (i) {
            case 0:
                s32 layoutParams = (s32) view.getLayoutParams();
                return ((r32) obj).G(view) + layoutParams.rightMargin;
            default:
                s32 layoutParams2 = (s32) view.getLayoutParams();
                return ((r32) obj).B(view) + layoutParams2.bottomMargin;
        }
    }

    @Override
    public final int k() {
        int i = this.orientation;
        Object obj = this.b;
        switch (i) {
            case 0:
                return ((r32) obj).L();
            default:
                return ((r32) obj).N();
        }
    }

    @Override
    public final int j() {
        int i = this.orientation;
        Object obj = this.b;
        switch (i) {
            case 0:
                return ((r32) obj).m;
            default:
                return ((r32) obj).l;
        }
    }

    @Override
    public final int i() {
        int i = this.orientation;
        Object obj = this.b;
        switch (i) {
            case 0:
                return ((r32) obj).l;
            default:
                return ((r32) obj).m;
        }
    }

    /**
     * l equals g minus L() on the horizontal axis: with n 1000, L() 40 and M() 60, l is 900 and g
     * is 940.
     */
    @Override
    public final int l() {
        int i = this.orientation;
        Object obj = this.b;
        switch (i) {
            case 0:
                return (((r32) obj).n - ((r32) obj).L()) - ((r32) obj).M();
            default:
                return (((r32) obj).o_3 - ((r32) obj).N()) - ((r32) obj).K();
        }
    }

    @Override
    public final int g() {
        int i = this.orientation;
        Object obj = this.b;
        switch (i) {
            case 0:
                return ((r32) obj).n - ((r32) obj).M();
            default:
                return ((r32) obj).o_3 - ((r32) obj).K();
        }
    }

    @Override
    public final int e(View view) {
        int i = this.orientation;
        Object obj = this.b;
        switch (i) {
            case 0:
                s32 layoutParams = (s32) view.getLayoutParams();
                return ((r32) obj).D(view) - layoutParams.leftMargin;
            default:
                s32 layoutParams2 = (s32) view.getLayoutParams();
                return ((r32) obj).H(view) - layoutParams2.topMargin;
        }
    }

    @Override
    public final int h() {
        int i = this.orientation;
        Object obj = this.b;
        switch (i) {
            case 0:
                return ((r32) obj).M();
            default:
                return ((r32) obj).K();
        }
    }

    @Override
    public final int f() {
        switch (this.orientation) {
            case 0:
                return ((r32) this.b).n;
            default:
                return ((r32) this.b).o_3;
        }
    }

    @Override
    public final void o(int i) {
        switch (this.orientation) {
            case 0:
                ((r32) this.b).Y(i);
                return;
            default:
                ((r32) this.b).Z(i);
                return;
        }
    }
}
