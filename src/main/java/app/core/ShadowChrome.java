/*
 * Helpers that let focused items in horizontal TV rows draw outside their row's bounds, plus
 * abstract color and typeface callbacks. prepareShadowParent turns off child and padding clipping
 * on the row, its parent and further ancestors, gives the row start and end padding equal to a
 * focus-padding dimension offset by a matching negative start margin, and tags the row so later
 * calls return at once. findHorizontalGrid finds such a row by depth-first search, dpToPx converts
 * dp using the display metrics, and toPorterDuffMode maps a few ordinals to blend modes.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.widget.TvHorizontalGridView;
import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;

public abstract class ShadowChrome {
    public static final float dpToPx(Context context, int dp) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so at density 2.0, 8 dp gives 16f pixels.
        return TypedValue.applyDimension(
                1,
                (float) dp,
                context.getResources().getDisplayMetrics()
        );
    }

    public static final TvHorizontalGridView findHorizontalGrid(View root) {
        // getClass() acts as a null check; a null root throws.
        root.getClass();
        if (root instanceof TvHorizontalGridView) {
            return (TvHorizontalGridView) root;
        }
        // The root is checked first, then children in index order, depth first, and the first
        // match found is returned.
        if (root instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) root;
            int i = 0;
            int childCount = vg.getChildCount();
            while (i < childCount) {
                View child = vg.getChildAt(i);
                child.getClass();
                TvHorizontalGridView result = findHorizontalGrid(child);
                if (result != null) {
                    return result;
                }
                i++;
            }
        }
        return null;
    }

    public static final PorterDuff.Mode toPorterDuffMode(int ordinal, PorterDuff.Mode fallback) {
        // Any ordinal not listed returns fallback; for example 14 gives MULTIPLY and 4 gives
        // fallback.
        switch (ordinal) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return fallback;
        }
    }

    public abstract void onColorChanged(int color);

    public abstract void onTypefaceChanged(Typeface typeface, boolean bold);

    public static boolean shadowEnabled;
    public static boolean focusLocked;

    public static final void prepareShadowParent(ViewGroup parent, TvHorizontalGridView shadowView) {
        parent.getClass();
        shadowView.getClass();
        // A row already tagged is skipped entirely, so repeated binds do not redo the layout
        // changes.
        if (ObjectUtils.areEqual(shadowView.getTag(R.id.tv_section_chrome_configured), Boolean.TRUE)) {
            return;
        }
        Resources resources = shadowView.getResources();
        int safePadding = resources.getDimensionPixelSize(R.dimen.browse_horizontal_focus_padding);
        parent.setClipChildren(false);
        parent.setClipToPadding(false);
        shadowView.setClipChildren(false);
        shadowView.setClipToPadding(false);
        shadowView.setItemAlignmentOffsetWithPadding(true);
        PerfLogThrottle.logBinderSuspect(
                "prepareParentForShadow",
                ""
        );
        int defaultFlag = BaseFrameLayout.DEFAULT_FLAG;
        if (Build.VERSION.SDK_INT >= 21) {
            // Layout mode 1 is ViewGroup.LAYOUT_MODE_OPTICAL_BOUNDS.
            shadowView.setLayoutMode(1);
        }
        ViewParent parentView = shadowView.getParent();
        ViewGroup parentVg = parentView instanceof ViewGroup
                ? (ViewGroup) parentView
                : null;
        if (parentVg != null) {
            parentVg.setClipChildren(false);
            parentVg.setClipToPadding(false);
        }
        // Padding is rewritten only when it differs, avoiding a needless relayout on each call.
        if (shadowView.getPaddingStart() != safePadding || shadowView.getPaddingEnd() != safePadding) {
            shadowView.setPaddingRelative(safePadding, 0, safePadding, 0);
        }
        if (safePadding > 0) {
            ViewGroup.LayoutParams shadowParams = shadowView.getLayoutParams();
            ViewGroup.MarginLayoutParams shadowLp = shadowParams instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) shadowParams
                    : null;
            // The negative start margin cancels the added start padding, so the first item keeps
            // its position; for example, 24 px of padding pairs with a -24 px margin. This happens
            // only with MarginLayoutParams and a positive padding.
            if (shadowLp != null && shadowLp.getMarginStart() != (-safePadding)) {
                shadowLp.setMarginStart(-safePadding);
                shadowView.setLayoutParams(shadowParams);
            }
        }
        parentView = shadowView.getParent();
        // Turn off clipping on the ancestors: stop below a ViewPager, stop after a vertical grid.
        outer:
        while (parentView instanceof ViewGroup) {
            ViewGroup current = (ViewGroup) parentView;
            FilterApplyMode mode = current instanceof ViewPager
                    ? FilterApplyMode.STOP
                    : current instanceof TvVerticalGridView
                    ? FilterApplyMode.APPLY_AND_STOP
                    : FilterApplyMode.APPLY_AND_CONTINUE;
            int modeIndex = mode.ordinal();
            // The branches follow the enum's declaration order: ordinal 0 stops, 1 clears clipping
            // then stops, 2 clears clipping and climbs to the next parent; reordering the enum
            // changes the walk.
            if (modeIndex != 0) {
                if (modeIndex != 1) {
                    if (modeIndex != 2) {
                        // An unexpected mode returns before the tag is set, so the next call
                        // repeats the whole setup.
                        ErrorReporter.reportUnexpected();
                        return;
                    } else {
                        current.setClipChildren(false);
                        current.setClipToPadding(false);
                        parentView = current.getParent();
                        continue;
                    }
                } else {
                    current.setClipChildren(false);
                    current.setClipToPadding(false);
                }
                break outer;
            } else {
                break outer;
            }
        }
        // The tag is set only after every step has run.
        shadowView.setTag(R.id.tv_section_chrome_configured, Boolean.TRUE);
    }
}
