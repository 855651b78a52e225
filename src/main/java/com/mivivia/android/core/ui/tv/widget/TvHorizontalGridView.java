/*
 * Configures a Leanback horizontal row for D-pad use: focusable, children may draw past its
 * bounds, no overscroll glow, and a larger cache of off-screen items.
 */
package com.mivivia.android.core.ui.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.leanback.widget.HorizontalGridView;
import app.core.ProfileUtils;

public final class TvHorizontalGridView extends HorizontalGridView {

    /**
     * Both start as NO_POSITION, meaning nothing is stored yet.
     */
    public int savedRow = RecyclerView.NO_POSITION;
    public int savedColumn = RecyclerView.NO_POSITION;

    public TvHorizontalGridView(final Context context) {
        this(context, null);
    }

    public TvHorizontalGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
        setFocusScrollStrategy(0);
        setFocusable(true);
        setFocusableInTouchMode(false);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setClipChildren(false);
        setClipToPadding(false);
        setItemAlignmentOffsetWithPadding(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Keeps up to 8 scrolled-off item views ready for rebinding before they go to the shared
        // pool.
        setItemViewCacheSize(8);
        setItemAnimator(null);
    }

    /**
     * Every animator, including the null set in the constructor, is passed through
     * ProfileUtils.checkAnimatorNull, and its result is what gets installed.
     */
    @Override
    public void setItemAnimator(final RecyclerView.ItemAnimator animator) {
        super.setItemAnimator(ProfileUtils.checkAnimatorNull(this, animator));
    }
}
