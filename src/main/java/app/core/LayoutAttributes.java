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
