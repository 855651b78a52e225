package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;

/**
 * Reads this element's custom attributes. Any attribute that is absent keeps its default: -1 for
 * layoutResId, NaN for the dimensions.
 */
public final class LayoutAttributes {
    public int layoutResId = -1;
    public float width = Float.NaN;
    public float height = Float.NaN;
    public float gapStart = Float.NaN;
    public float gapEnd = Float.NaN;

    // Layout values of one view's constraints (the no-arg form). -1 means unset; gone margins use
    // Integer.MIN_VALUE for unset.
    public boolean applied;
    public int guideBegin = -1;
    public int guideEnd = -1;
    public float guidePercent = -1.0f;
    public boolean guidelineUseRtl = true;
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
    public float horizontalBias = 0.5f;
    public float verticalBias = 0.5f;
    public String dimensionRatio;
    public int circleConstraint = -1;
    public int circleRadius;
    public float circleAngle;
    public int editorAbsoluteX = -1;
    public int editorAbsoluteY = -1;
    public int orientation = -1;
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
    public float verticalWeight = -1.0f;
    public float horizontalWeight = -1.0f;
    public int horizontalChainStyle;
    public int verticalChainStyle;
    public int widthDefault;
    public int heightDefault;
    public int widthMax;
    public int heightMax;
    public int widthMin;
    public int heightMin;
    public float widthPercent = 1.0f;
    public float heightPercent = 1.0f;
    public int barrierDirection = -1;
    public int barrierMargin;
    public int helperType = -1;
    public int[] referenceIds;
    public String referenceIdString;
    public String constraintTag;
    public boolean constrainedWidth;
    public boolean constrainedHeight;
    public boolean barrierAllowsGoneWidgets = true;
    public int wrapBehavior;

    /** An empty set of layout values; width and height start at 0. */
    public LayoutAttributes() {
        this.width = 0;
        this.height = 0;
    }

    public LayoutAttributes(Context context, XmlResourceParser parser) {
        TypedArray a =
                context.obtainStyledAttributes(
                        Xml.asAttributeSet(parser), LayoutAttrs.ATTRS);
        int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            // getIndex gives the attribute's position in LayoutAttrs.ATTRS, so cases 0 to 4 must
            // follow that array's order.
            int k = a.getIndex(i);
            if (k == 0) {
                int layoutResId = a.getResourceId(k, this.layoutResId);
                this.layoutResId = layoutResId;
                String baseType = context.getResources().getResourceTypeName(layoutResId);
                context.getResources().getResourceName(layoutResId);
                // Only a layout resource is loaded here. Any other resource type just keeps its
                // id.
                if ("layout".equals(baseType)) {
                    new LayoutLoader().load(context, this.layoutResId);
                }
            } else if (k == 1) {
                this.width = a.getDimension(k, this.width);
            } else if (k == 2) {
                this.height = a.getDimension(k, this.height);
            } else if (k == 3) {
                this.gapStart = a.getDimension(k, this.gapStart);
            } else if (k == 4) {
                this.gapEnd = a.getDimension(k, this.gapEnd);
            }
        }
        // The TypedArray goes back to the pool and must not be read after this.
        a.recycle();
    }
}
