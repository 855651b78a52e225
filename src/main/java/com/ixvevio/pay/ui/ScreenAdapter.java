/*
 * Walks a view tree and multiplies layout sizes, margins, paddings and text sizes by the ratio of
 * the screen's longer side to 1920. adapt(Activity) starts at the layout set as the content view.
 * scaleTree marks each view with a tag, so repeated calls skip views already scaled but still
 * reach their children.
 */
package com.ixvevio.pay.ui;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevio.pay.R;

/**
 * Scales the payment layouts, which are drawn in px for a 1920 px wide screen, to the width of the
 * real screen: sizes, margins, paddings and text sizes. Each view is scaled once.
 */
final class ScreenAdapter {

    static final ScreenAdapter instance = new ScreenAdapter();

    private static final float DESIGN_WIDTH_PX = 1920f;
    private static final Object ADAPTED = new Object();

    private ScreenAdapter() {
    }

    void adapt(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        // Nothing happens before a content view has been set.
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            adapt(((ViewGroup) content).getChildAt(0));
        }
    }

    void adapt(View root) {
        if (root == null) {
            return;
        }
        DisplayMetrics dm = root.getResources().getDisplayMetrics();
        // The longer side is used, so the ratio stays the same whether the metrics report
        // landscape or portrait. Example: 1280x720 gives 1280 / 1920 ≈ 0.667, so a 300 px width
        // becomes 200 px.
        int width = Math.max(dm.widthPixels, dm.heightPixels);
        float scale = width / DESIGN_WIDTH_PX;
        scaleTree(root, scale);
    }

    private static void scaleTree(View view, float scale) {
        // Without the mark, a second pass would scale the same view again, e.g. 300 to 200 to 133.
        if (view.getTag(R.id.shafaPayScaled) != ADAPTED) {
            view.setTag(R.id.shafaPayScaled, ADAPTED);
            scaleView(view, scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleTree(group.getChildAt(i), scale);
            }
        }
    }

    private static void scaleView(View view, float scale) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only fixed sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative and stay as
            // they are.
            if (lp.width > 0) {
                lp.width = Math.round(lp.width * scale);
            }
            if (lp.height > 0) {
                lp.height = Math.round(lp.height * scale);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = Math.round(mlp.leftMargin * scale);
                mlp.topMargin = Math.round(mlp.topMargin * scale);
                mlp.rightMargin = Math.round(mlp.rightMargin * scale);
                mlp.bottomMargin = Math.round(mlp.bottomMargin * scale);
            }
            // Setting the params back asks the view to lay out again with the new values.
            view.setLayoutParams(lp);
        }
        view.setPadding(Math.round(view.getPaddingLeft() * scale), Math.round(view.getPaddingTop() * scale),
                Math.round(view.getPaddingRight() * scale), Math.round(view.getPaddingBottom() * scale));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // getTextSize is in px, so the result is set in px too.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
        }
    }
}
