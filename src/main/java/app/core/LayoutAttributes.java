/*
 * Holds the layout values for one view as read from XML resources. One constructor reads a small
 * attribute set: a referenced resource, width, height and two gap dimensions, loading the
 * reference through LayoutLoader when it is a layout. The no-arg constructor plus fill read a
 * constraint set entry: every attribute present in the element overwrites its field, resolving
 * referenced view ids through LayoutLoader.lookupId, while attributes left out keep their earlier
 * values, so repeated fill calls layer on top of each other.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import com.mivivia.android.R;

public final class LayoutAttributes {
    /**
     * Resource referenced by the first attribute of the XML form, -1 until one is read.
     */
    public int layoutResId = -1;
    /**
     * In the XML form an absent width or height leaves NaN rather than 0; the no-arg form starts
     * both at 0 instead.
     */
    public float width = Float.NaN;
    public float height = Float.NaN;
    /**
     * Gap dimensions also start as NaN, and only the XML constructor sets them.
     */
    public float gapStart = Float.NaN;
    public float gapEnd = Float.NaN;

    // Layout values of one view's constraints (the no-arg form). -1 means unset; gone margins use
    // Integer.MIN_VALUE for unset.
    public boolean applied;
    /**
     * Guideline position as a pixel offset from begin or end, or as a fraction in guidePercent;
     * each keeps -1 until its attribute is seen.
     */
    public int guideBegin = -1;
    public int guideEnd = -1;
    public float guidePercent = -1.0f;
    public boolean guidelineUseRtl = true;
    /**
     * Each of these holds a resolved view id for one side-to-side constraint, or -1 when that side
     * has none.
     */
    public int leftToLeft = -1;
    public int leftToRight = -1;
    public int rightToLeft = -1;
    public int rightToRight = -1;
    public int topToTop = -1;
    public int topToBottom = -1;
    public int bottomToTop = -1;
    public int bottomToBottom = -1;
    public int baselineToBaseline = -1;
    public int baselineToTop = -1;
    public int baselineToBottom = -1;
    public int startToEnd = -1;
    public int startToStart = -1;
    public int endToStart = -1;
    public int endToEnd = -1;
    /**
     * Biases default to 0.5, midway between 0 and 1.
     */
    public float horizontalBias = 0.5f;
    public float verticalBias = 0.5f;
    /**
     * Raw ratio text as written, null until set.
     */
    public String dimensionRatio;
    /**
     * Circle constraint target id; radius is in pixels and angle a plain float, both 0 by default.
     */
    public int circleConstraint = -1;
    public int circleRadius;
    public float circleAngle;
    /**
     * Absolute position in pixels, -1 when absent.
     */
    public int editorAbsoluteX = -1;
    public int editorAbsoluteY = -1;
    public int orientation = -1;
    /**
     * Ordinary margins default to 0 pixels.
     */
    public int leftMargin;
    public int rightMargin;
    public int topMargin;
    public int bottomMargin;
    public int endMargin;
    public int startMargin;
    public int baselineMargin;
    public int goneLeftMargin = Integer.MIN_VALUE;
    public int goneTopMargin = Integer.MIN_VALUE;
    public int goneRightMargin = Integer.MIN_VALUE;
    public int goneBottomMargin = Integer.MIN_VALUE;
    public int goneEndMargin = Integer.MIN_VALUE;
    public int goneStartMargin = Integer.MIN_VALUE;
    public int goneBaselineMargin = Integer.MIN_VALUE;
    /**
     * Chain weights, -1 when not given.
     */
    public float verticalWeight = -1.0f;
    public float horizontalWeight = -1.0f;
    /**
     * Chain styles and default size modes are raw integer values, 0 by default.
     */
    public int horizontalChainStyle;
    public int verticalChainStyle;
    public int widthDefault;
    public int heightDefault;
    /**
     * Size bounds in pixels, 0 when not given.
     */
    public int widthMax;
    public int heightMax;
    public int widthMin;
    public int heightMin;
    /**
     * Size fractions default to 1.0.
     */
    public float widthPercent = 1.0f;
    public float heightPercent = 1.0f;
    /**
     * Barrier side as a raw integer, -1 when unset.
     */
    public int barrierDirection = -1;
    public int barrierMargin;
    public int helperType = -1;
    /**
     * Not filled by fill, which stores only the raw referenceIdString.
     */
    public int[] referenceIds;
    public String referenceIdString;
    public String constraintTag;
    /**
     * Constrained-size flags default to false.
     */
    public boolean constrainedWidth;
    public boolean constrainedHeight;
    /**
     * Defaults to true, as does guidelineUseRtl; the other boolean flags start false.
     */
    public boolean barrierAllowsGoneWidgets = true;
    public int wrapBehavior;

    /** An empty set of layout values; width and height start at 0. */
    public LayoutAttributes() {
        // Overrides the NaN initialisers for width and height only; gapStart and gapEnd stay NaN.
        this.width = 0;
        this.height = 0;
    }

    /**
     * Reads the attributes of the parser's current element against LayoutAttrs.ATTRS; getIndex
     * gives each present attribute's position in that array, so k from 0 to 4 picks the field and
     * any other index is ignored.
     */
    public LayoutAttributes(Context context, XmlResourceParser parser) {
        TypedArray a =
                context.obtainStyledAttributes(
                        Xml.asAttributeSet(parser), LayoutAttrs.ATTRS);
        int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int k = a.getIndex(i);
            if (k == 0) {
                // The current layoutResId is the fallback when the attribute holds no resource.
                int layoutResId = a.getResourceId(k, this.layoutResId);
                this.layoutResId = layoutResId;
                String baseType = context.getResources().getResourceTypeName(layoutResId);
                context.getResources().getResourceName(layoutResId);
                // Only a reference whose resource type is layout triggers loading, with a fresh
                // LayoutLoader each time; other types just keep the id.
                if ("layout".equals(baseType)) {
                    new LayoutLoader().load(context, this.layoutResId);
                }
            } else if (k == 1) {
                // Each dimension falls back to the current field, so an attribute without a usable
                // value keeps NaN.
                this.width = a.getDimension(k, this.width);
            } else if (k == 2) {
                this.height = a.getDimension(k, this.height);
            } else if (k == 3) {
                this.gapStart = a.getDimension(k, this.gapStart);
            } else if (k == 4) {
                this.gapEnd = a.getDimension(k, this.gapEnd);
            }
        }
        // Recycled once all indices are read; the TypedArray must not be used after this.
        a.recycle();
    }

    /** Set for a Guideline entry of a constraint set. */
    public boolean isGuideline;

    /**
     * Reads the layout values of one Constraint/Guideline/Barrier element (or its nested Layout
     * element) of a constraint set. Attributes the element does not set keep their values.
     */
    public void fill(Context context, AttributeSet attrs) {
        // Resolved against the Layout styleable; the case labels below are positions in that
        // array.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Layout);
        // Marked before reading, so even an element with no layout attributes counts as applied.
        this.applied = true;
        int count = a.getIndexCount();
        // getIndexCount covers only attributes present in the element, which is how absent ones
        // keep their values.
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.Layout_android_layout_width:
                    // getLayoutDimension returns match_parent as -1 and wrap_content as -2, or
                    // else a pixel size; the current width, truncated to int, is the fallback.
                    this.width = a.getLayoutDimension(attr, (int) this.width);
                    break;
                case R.styleable.Layout_android_layout_height:
                    this.height = a.getLayoutDimension(attr, (int) this.height);
                    break;
                case R.styleable.Layout_android_orientation:
                    // Orientation is kept as a raw int.
                    this.orientation = a.getInt(attr, this.orientation);
                    break;
                case R.styleable.Layout_layout_constraintLeft_toLeftOf:
                    // lookupId receives the current id as its fallback; every side constraint
                    // below follows the same pattern.
                    this.leftToLeft = LayoutLoader.lookupId(a, attr, this.leftToLeft);
                    break;
                case R.styleable.Layout_layout_constraintLeft_toRightOf:
                    this.leftToRight = LayoutLoader.lookupId(a, attr, this.leftToRight);
                    break;
                case R.styleable.Layout_layout_constraintRight_toLeftOf:
                    this.rightToLeft = LayoutLoader.lookupId(a, attr, this.rightToLeft);
                    break;
                case R.styleable.Layout_layout_constraintRight_toRightOf:
                    this.rightToRight = LayoutLoader.lookupId(a, attr, this.rightToRight);
                    break;
                case R.styleable.Layout_layout_constraintTop_toTopOf:
                    this.topToTop = LayoutLoader.lookupId(a, attr, this.topToTop);
                    break;
                case R.styleable.Layout_layout_constraintTop_toBottomOf:
                    this.topToBottom = LayoutLoader.lookupId(a, attr, this.topToBottom);
                    break;
                case R.styleable.Layout_layout_constraintBottom_toTopOf:
                    this.bottomToTop = LayoutLoader.lookupId(a, attr, this.bottomToTop);
                    break;
                case R.styleable.Layout_layout_constraintBottom_toBottomOf:
                    this.bottomToBottom = LayoutLoader.lookupId(a, attr, this.bottomToBottom);
                    break;
                case R.styleable.Layout_layout_constraintBaseline_toBaselineOf:
                    this.baselineToBaseline = LayoutLoader.lookupId(a, attr, this.baselineToBaseline);
                    break;
                case R.styleable.Layout_layout_constraintBaseline_toTopOf:
                    this.baselineToTop = LayoutLoader.lookupId(a, attr, this.baselineToTop);
                    break;
                case R.styleable.Layout_layout_constraintBaseline_toBottomOf:
                    this.baselineToBottom = LayoutLoader.lookupId(a, attr, this.baselineToBottom);
                    break;
                case R.styleable.Layout_layout_constraintStart_toEndOf:
                    this.startToEnd = LayoutLoader.lookupId(a, attr, this.startToEnd);
                    break;
                case R.styleable.Layout_layout_constraintStart_toStartOf:
                    this.startToStart = LayoutLoader.lookupId(a, attr, this.startToStart);
                    break;
                case R.styleable.Layout_layout_constraintEnd_toStartOf:
                    this.endToStart = LayoutLoader.lookupId(a, attr, this.endToStart);
                    break;
                case R.styleable.Layout_layout_constraintEnd_toEndOf:
                    this.endToEnd = LayoutLoader.lookupId(a, attr, this.endToEnd);
                    break;
                case R.styleable.Layout_layout_constraintCircle:
                    this.circleConstraint = LayoutLoader.lookupId(a, attr, this.circleConstraint);
                    break;
                case R.styleable.Layout_layout_constraintCircleRadius:
                    // getDimensionPixelSize rounds to whole pixels and keeps any non-zero size at
                    // least one pixel.
                    this.circleRadius = a.getDimensionPixelSize(attr, this.circleRadius);
                    break;
                case R.styleable.Layout_layout_constraintCircleAngle:
                    this.circleAngle = a.getFloat(attr, this.circleAngle);
                    break;
                case R.styleable.Layout_layout_constraintGuide_begin:
                    // getDimensionPixelOffset truncates instead of rounding.
                    this.guideBegin = a.getDimensionPixelOffset(attr, this.guideBegin);
                    break;
                case R.styleable.Layout_layout_constraintGuide_end:
                    this.guideEnd = a.getDimensionPixelOffset(attr, this.guideEnd);
                    break;
                case R.styleable.Layout_layout_constraintGuide_percent:
                    // Percent is read as a plain float with no range check here.
                    this.guidePercent = a.getFloat(attr, this.guidePercent);
                    break;
                case R.styleable.Layout_guidelineUseRtl:
                    this.guidelineUseRtl = a.getBoolean(attr, this.guidelineUseRtl);
                    break;
                case R.styleable.Layout_layout_constraintHorizontal_bias:
                    this.horizontalBias = a.getFloat(attr, this.horizontalBias);
                    break;
                case R.styleable.Layout_layout_constraintVertical_bias:
                    this.verticalBias = a.getFloat(attr, this.verticalBias);
                    break;
                case R.styleable.Layout_layout_constraintDimensionRatio:
                    // Read without a fallback, so the stored text is whatever getString returns
                    // for the attribute.
                    this.dimensionRatio = a.getString(attr);
                    break;
                case R.styleable.Layout_layout_editor_absoluteX:
                    // Positions are offsets, truncated like the guide positions.
                    this.editorAbsoluteX = a.getDimensionPixelOffset(attr, this.editorAbsoluteX);
                    break;
                case R.styleable.Layout_layout_editor_absoluteY:
                    this.editorAbsoluteY = a.getDimensionPixelOffset(attr, this.editorAbsoluteY);
                    break;
                case R.styleable.Layout_android_layout_marginLeft:
                    // Margins round like other pixel sizes; an explicit 0 overwrites an earlier
                    // value.
                    this.leftMargin = a.getDimensionPixelSize(attr, this.leftMargin);
                    break;
                case R.styleable.Layout_android_layout_marginRight:
                    this.rightMargin = a.getDimensionPixelSize(attr, this.rightMargin);
                    break;
                case R.styleable.Layout_android_layout_marginTop:
                    this.topMargin = a.getDimensionPixelSize(attr, this.topMargin);
                    break;
                case R.styleable.Layout_android_layout_marginBottom:
                    this.bottomMargin = a.getDimensionPixelSize(attr, this.bottomMargin);
                    break;
                case R.styleable.Layout_android_layout_marginStart:
                    this.startMargin = a.getDimensionPixelSize(attr, this.startMargin);
                    break;
                case R.styleable.Layout_android_layout_marginEnd:
                    this.endMargin = a.getDimensionPixelSize(attr, this.endMargin);
                    break;
                case R.styleable.Layout_layout_marginBaseline:
                    this.baselineMargin = a.getDimensionPixelSize(attr, this.baselineMargin);
                    break;
                case R.styleable.Layout_layout_goneMarginLeft:
                    // Reading a gone margin replaces the Integer.MIN_VALUE unset marker with a
                    // real pixel value.
                    this.goneLeftMargin = a.getDimensionPixelSize(attr, this.goneLeftMargin);
                    break;
                case R.styleable.Layout_layout_goneMarginTop:
                    this.goneTopMargin = a.getDimensionPixelSize(attr, this.goneTopMargin);
                    break;
                case R.styleable.Layout_layout_goneMarginRight:
                    this.goneRightMargin = a.getDimensionPixelSize(attr, this.goneRightMargin);
                    break;
                case R.styleable.Layout_layout_goneMarginBottom:
                    this.goneBottomMargin = a.getDimensionPixelSize(attr, this.goneBottomMargin);
                    break;
                case R.styleable.Layout_layout_goneMarginStart:
                    this.goneStartMargin = a.getDimensionPixelSize(attr, this.goneStartMargin);
                    break;
                case R.styleable.Layout_layout_goneMarginEnd:
                    this.goneEndMargin = a.getDimensionPixelSize(attr, this.goneEndMargin);
                    break;
                case R.styleable.Layout_layout_goneMarginBaseline:
                    this.goneBaselineMargin = a.getDimensionPixelSize(attr, this.goneBaselineMargin);
                    break;
                case R.styleable.Layout_layout_constraintHorizontal_weight:
                    // A weight read here replaces the -1 unset marker.
                    this.horizontalWeight = a.getFloat(attr, this.horizontalWeight);
                    break;
                case R.styleable.Layout_layout_constraintVertical_weight:
                    this.verticalWeight = a.getFloat(attr, this.verticalWeight);
                    break;
                case R.styleable.Layout_layout_constraintHorizontal_chainStyle:
                    // Chain styles and size default modes stay raw ints with the previous value as
                    // fallback.
                    this.horizontalChainStyle = a.getInt(attr, this.horizontalChainStyle);
                    break;
                case R.styleable.Layout_layout_constraintVertical_chainStyle:
                    this.verticalChainStyle = a.getInt(attr, this.verticalChainStyle);
                    break;
                case R.styleable.Layout_layout_constraintWidth_default:
                    this.widthDefault = a.getInt(attr, this.widthDefault);
                    break;
                case R.styleable.Layout_layout_constraintHeight_default:
                    this.heightDefault = a.getInt(attr, this.heightDefault);
                    break;
                case R.styleable.Layout_layout_constraintWidth_max:
                    this.widthMax = a.getDimensionPixelSize(attr, this.widthMax);
                    break;
                case R.styleable.Layout_layout_constraintHeight_max:
                    this.heightMax = a.getDimensionPixelSize(attr, this.heightMax);
                    break;
                case R.styleable.Layout_layout_constraintWidth_min:
                    this.widthMin = a.getDimensionPixelSize(attr, this.widthMin);
                    break;
                case R.styleable.Layout_layout_constraintHeight_min:
                    this.heightMin = a.getDimensionPixelSize(attr, this.heightMin);
                    break;
                case R.styleable.Layout_layout_constraintWidth_percent:
                    // Percent sizes are plain floats, 1.0 until set.
                    this.widthPercent = a.getFloat(attr, this.widthPercent);
                    break;
                case R.styleable.Layout_layout_constraintHeight_percent:
                    this.heightPercent = a.getFloat(attr, this.heightPercent);
                    break;
                case R.styleable.Layout_barrierDirection:
                    // Barrier direction stays -1 unless the element sets it.
                    this.barrierDirection = a.getInt(attr, this.barrierDirection);
                    break;
                case R.styleable.Layout_barrierMargin:
                    this.barrierMargin = a.getDimensionPixelSize(attr, this.barrierMargin);
                    break;
                case R.styleable.Layout_barrierAllowsGoneWidgets:
                    this.barrierAllowsGoneWidgets = a.getBoolean(attr, this.barrierAllowsGoneWidgets);
                    break;
                case R.styleable.Layout_constraint_referenced_ids:
                    // Kept as the raw id list text; referenceIds is not derived here.
                    this.referenceIdString = a.getString(attr);
                    break;
                case R.styleable.Layout_layout_constrainedWidth:
                    this.constrainedWidth = a.getBoolean(attr, this.constrainedWidth);
                    break;
                case R.styleable.Layout_layout_constrainedHeight:
                    this.constrainedHeight = a.getBoolean(attr, this.constrainedHeight);
                    break;
                case R.styleable.Layout_layout_wrapBehaviorInParent:
                    // Wrap behaviour is a raw int, 0 by default.
                    this.wrapBehavior = a.getInt(attr, this.wrapBehavior);
                    break;
                // Attributes with no field here are skipped.
                default:
                    break;
            }
        }
        // Recycled after the loop, once every index has been read.
        a.recycle();
    }
}
