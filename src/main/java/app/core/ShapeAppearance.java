/*
 * Immutable description of a shape's four corners: for each one, a corner treatment, a CornerSize
 * and an AppGraph edge. The default constructor gives CornerRoundedEdge treatments, zero absolute
 * sizes and AppGraph(0) edges. The other constructor copies a ShapeAppearanceBuilder, which
 * fromAttributes and fromStyle fill from theme attributes: fromAttributes reads two style ids from
 * the view attributes and hands them to fromStyle, which resolves each corner's treatment and size
 * with fallbacks. isRoundRect tests whether the shape reduces to a plain rounded rectangle for
 * given bounds, and withCornerSize derives a copy with one size on all corners.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

public final class ShapeAppearance {
    public final ObjectUtils topLeftCorner;
    public final ObjectUtils topRightCorner;
    public final ObjectUtils bottomRightCorner;
    public final ObjectUtils bottomLeftCorner;
    /**
     * Sizes are resolved against concrete bounds through getCornerSize(RectF), so one instance can
     * give different pixel radii for different rectangles.
     */
    public final CornerSize topLeftSize;
    public final CornerSize topRightSize;
    public final CornerSize bottomRightSize;
    public final CornerSize bottomLeftSize;
    public final AppGraph topLeftEdge;
    public final AppGraph topRightEdge;
    public final AppGraph bottomRightEdge;
    public final AppGraph bottomLeftEdge;

    public ShapeAppearance() {
        this.topLeftCorner = new CornerRoundedEdge();
        this.topRightCorner = new CornerRoundedEdge();
        this.bottomRightCorner = new CornerRoundedEdge();
        this.bottomLeftCorner = new CornerRoundedEdge();
        this.topLeftSize = new AbsoluteCornerSize(0.0f);
        this.topRightSize = new AbsoluteCornerSize(0.0f);
        this.bottomRightSize = new AbsoluteCornerSize(0.0f);
        this.bottomLeftSize = new AbsoluteCornerSize(0.0f);
        this.topLeftEdge = new AppGraph(0);
        this.topRightEdge = new AppGraph(0);
        this.bottomRightEdge = new AppGraph(0);
        this.bottomLeftEdge = new AppGraph(0);
    }

    public static ShapeAppearanceBuilder fromStyle(Context context, int i, int i2, AbsoluteCornerSize shapeAppearance) {
        CornerSize cornerSize;
        // i is the base style; i2, when nonzero, is an overlay style layered over it.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, i);
        ContextThemeWrapper contextThemeWrapper2 = i2 != 0 ? new ContextThemeWrapper(contextThemeWrapper, i2) : contextThemeWrapper;
        TypedArray obtainStyledAttributes = contextThemeWrapper2.obtainStyledAttributes(StyleableIds.sliderAttrs);
        try {
            // Index 0 is the shared corner family; indexes 3, 4, 2 and 1 set the top-left,
            // top-right, bottom-right and bottom-left values and fall back to it when absent.
            int i3 = obtainStyledAttributes.getInt(0, 0);
            int i4 = obtainStyledAttributes.getInt(3, i3);
            int i5 = obtainStyledAttributes.getInt(4, i3);
            int i6 = obtainStyledAttributes.getInt(2, i3);
            int i7 = obtainStyledAttributes.getInt(1, i3);
            // Index 5 is the shared size and falls back to the passed-in size; indexes 8, 9, 7 and
            // 6 override it per corner. If only index 5 is set, all four corners get that size.
            CornerSize cornerSize2 = getCornerSize(obtainStyledAttributes, 5, shapeAppearance);
            CornerSize cornerSize3 = getCornerSize(obtainStyledAttributes, 8, cornerSize2);
            CornerSize cornerSize4 = getCornerSize(obtainStyledAttributes, 9, cornerSize2);
            CornerSize cornerSize5 = getCornerSize(obtainStyledAttributes, 7, cornerSize2);
            cornerSize = getCornerSize(obtainStyledAttributes, 6, cornerSize2);
            ShapeAppearanceBuilder shapeAppearanceBuilder2 = new ShapeAppearanceBuilder();
            // Each per-corner family int goes through CompatUtils.createStringComparator, and the
            // result becomes that corner's treatment in the builder.
            shapeAppearanceBuilder2.topLeftCorner = CompatUtils.createStringComparator(i4);
            shapeAppearanceBuilder2.topLeftSize = cornerSize3;
            shapeAppearanceBuilder2.topRightCorner = CompatUtils.createStringComparator(i5);
            shapeAppearanceBuilder2.topRightSize = cornerSize4;
            shapeAppearanceBuilder2.bottomRightCorner = CompatUtils.createStringComparator(i6);
            shapeAppearanceBuilder2.bottomRightSize = cornerSize5;
            shapeAppearanceBuilder2.bottomLeftCorner = CompatUtils.createStringComparator(i7);
            shapeAppearanceBuilder2.bottomLeftSize = cornerSize;
            return shapeAppearanceBuilder2;
        } finally {
            // Recycled in finally so the TypedArray is returned even when reading an attribute
            // throws.
            obtainStyledAttributes.recycle();
        }
    }

    public static ShapeAppearanceBuilder fromAttributes(Context context, AttributeSet attributeSet, int i, int i2) {
        AbsoluteCornerSize absoluteCornerSize = new AbsoluteCornerSize(0.0f);
        // chipAttrs index 0 gives the style id and index 1 the overlay id, each 0 when not set.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableIds.chipAttrs, i, i2);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
        // Recycled before fromStyle because the two ids have already been copied out.
        obtainStyledAttributes.recycle();
        return fromStyle(context, resourceId, resourceId2, absoluteCornerSize);
    }

    public static CornerSize getCornerSize(TypedArray typedArray, int i, CornerSize cornerSize) {
        TypedValue peekValue = typedArray.peekValue(i);
        if (peekValue != null) {
            int i2 = peekValue.type;
            // 5 is TypedValue.TYPE_DIMENSION, converted to whole pixels with the current display
            // metrics.
            if (i2 == 5) {
                return new AbsoluteCornerSize(TypedValue.complexToDimensionPixelSize(peekValue.data, typedArray.getResources().getDisplayMetrics()));
            }
            // 6 is TypedValue.TYPE_FRACTION; with both bases at 1, a value of "50%" becomes 0.5.
            if (i2 == 6) {
                return new RelativeCornerSize(peekValue.getFraction(1.0f, 1.0f));
            }
        }
        // A missing attribute, or one of any other type, gives the fallback size.
        return cornerSize;
    }

    public final boolean isRoundRect(RectF rectF) {
        // The edges must be exactly AppGraph, because a subclass fails this class comparison.
        boolean z = this.bottomLeftEdge.getClass().equals(AppGraph.class) && this.topRightEdge.getClass().equals(AppGraph.class) && this.topLeftEdge.getClass().equals(AppGraph.class) && this.bottomRightEdge.getClass().equals(AppGraph.class);
        float a = this.topLeftSize.getCornerSize(rectF);
        // All four sizes must match the top-left size exactly for these bounds, using float ==.
        boolean z2 = this.topRightSize.getCornerSize(rectF) == a && this.bottomLeftSize.getCornerSize(rectF) == a && this.bottomRightSize.getCornerSize(rectF) == a;
        // The treatments use instanceof, so subclasses of CornerRoundedEdge are accepted here,
        // unlike the edges above.
        boolean z3 = (this.topRightCorner instanceof CornerRoundedEdge) && (this.topLeftCorner instanceof CornerRoundedEdge) && (this.bottomRightCorner instanceof CornerRoundedEdge) && (this.bottomLeftCorner instanceof CornerRoundedEdge);
        if (z && z2 && z3) {
            return true;
        }
        return false;
    }

    public final ShapeAppearance withCornerSize(float f) {
        // Starts from a builder seeded with this instance and replaces only the four sizes with
        // the same absolute value; this instance stays unchanged.
        ShapeAppearanceBuilder shapeAppearanceBuilder = new ShapeAppearanceBuilder(this);
        shapeAppearanceBuilder.topLeftSize = new AbsoluteCornerSize(f);
        shapeAppearanceBuilder.topRightSize = new AbsoluteCornerSize(f);
        shapeAppearanceBuilder.bottomRightSize = new AbsoluteCornerSize(f);
        shapeAppearanceBuilder.bottomLeftSize = new AbsoluteCornerSize(f);
        return new ShapeAppearance(shapeAppearanceBuilder);
    }

    /**
     * Each builder field is cast to the type stored here, so a builder holding another type throws
     * ClassCastException.
     */
    public ShapeAppearance(ShapeAppearanceBuilder shapeAppearanceBuilder) {
        this.topLeftCorner = (ObjectUtils) shapeAppearanceBuilder.topLeftCorner;
        this.topRightCorner = (ObjectUtils) shapeAppearanceBuilder.topRightCorner;
        this.bottomRightCorner = (ObjectUtils) shapeAppearanceBuilder.bottomRightCorner;
        this.bottomLeftCorner = (ObjectUtils) shapeAppearanceBuilder.bottomLeftCorner;
        this.topLeftSize = (CornerSize) shapeAppearanceBuilder.topLeftSize;
        this.topRightSize = (CornerSize) shapeAppearanceBuilder.topRightSize;
        this.bottomRightSize = (CornerSize) shapeAppearanceBuilder.bottomRightSize;
        this.bottomLeftSize = (CornerSize) shapeAppearanceBuilder.bottomLeftSize;
        this.topLeftEdge = (AppGraph) shapeAppearanceBuilder.topLeftEdge;
        this.topRightEdge = (AppGraph) shapeAppearanceBuilder.topRightEdge;
        this.bottomRightEdge = (AppGraph) shapeAppearanceBuilder.bottomRightEdge;
        this.bottomLeftEdge = (AppGraph) shapeAppearanceBuilder.bottomLeftEdge;
    }
}
