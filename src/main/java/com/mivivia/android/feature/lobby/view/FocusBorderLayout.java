/*
 * Draws a rounded focus border over its children while a focusable ancestor is focused, plus an
 * optional ShadowRenderer frame enabled by a styled attribute. It duplicates its parent's drawable
 * state, so drawableStateChanged and attach both run refreshFocusBorder. That call caches the
 * ancestor check in focusInside and switches marquee on the tracked text views. onSizeChanged
 * derives contentRect from padding and borderRect from that, and dispatchDraw uses them.
 */
package com.mivivia.android.feature.lobby.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivivia.android.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.core.AttrIds;
import app.core.CompatUtils;
import app.core.MathUtils;
import app.core.PerfLogThrottle;
import app.core.PerfUtils;
import app.core.ShadowRenderer;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FocusBorderLayout extends FrameLayout {
  public final Paint borderPaint;
  public boolean borderEnabled;
  public float cornerRadius;
  public boolean drawerEnabled;
  public final RectF borderRect;
  public final RectF contentRect;
  public final ShadowRenderer borderDrawer;
  /**
   * Text views whose marquee follows the focus state; they are copied into TextView arrays, so
   * every element must be a TextView.
   */
  public final ArrayList trackedViews;
  public boolean focusInside;
  /**
   * Marquee state last applied to trackedViews, so repeated calls with the same value do nothing.
   */
  public boolean trackedFocus;

  public final void setBorderEnabled(boolean enabled) {
    if (this.borderEnabled == enabled) return;
    this.borderEnabled = enabled;
    invalidate();
  }

  public final boolean getBorderEnabled() {
    return this.borderEnabled;
  }

  /**
   * Walks from the direct parent up to the root and returns true at the first ancestor that is
   * both focusable and focused; this view itself is not checked.
   */
  public final boolean isFocusWithinParents() {
    ViewParent parent = getParent();
    View view = parent instanceof View ? (View) parent : null;
    while (view != null) {
      if (view.isFocusable() && view.isFocused()) return true;
      ViewParent next = view.getParent();
      view = next instanceof View ? (View) next : null;
    }
    return false;
  }

  public final void refreshFocusBorder() {
    boolean focused = isFocusWithinParents();
    if (this.focusInside != focused) {
      this.focusInside = focused;
      if (focused) {
        PerfLogThrottle.logBinderSuspect("FocusBorderLayout.invalidate", "noRequestLayout=true");
      }
      invalidate();
    }
    applyViewsFocus(focused);
  }

  public final void applyViewsFocus(boolean hasFocus) {
    if (this.trackedViews.isEmpty()) return;
    if (this.trackedFocus == hasFocus) return;
    this.trackedFocus = hasFocus;

    TextView[] views = (TextView[]) this.trackedViews.toArray(new TextView[0]);
    for (TextView tv : Arrays.copyOf(views, views.length)) {
      CompatUtils.setMarqueeEnabled(tv, hasFocus);
    }
  }

  @Override
  public final void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    // Both drawings follow super.dispatchDraw, so they appear over the children, with the border
    // topmost.
    if (this.drawerEnabled) {
      this.borderDrawer.draw(canvas);
    }
    if (this.focusInside && this.borderEnabled) {
      float halfStroke = this.borderPaint.getStrokeWidth() / 2.0f;
      // borderRect is inset by half the stroke, so the radius shrinks by the same amount to keep
      // the outer stroke edge on cornerRadius; radius 12 with stroke 4 gives 10, floored at 0.
      float radius = Math.max(0.0f, this.cornerRadius - halfStroke);
      canvas.drawRoundRect(this.borderRect, radius, radius, this.borderPaint);
    }
  }

  @Override
  public final void drawableStateChanged() {
    super.drawableStateChanged();
    refreshFocusBorder();
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    refreshFocusBorder();
  }

  @Override
  public final void onDetachedFromWindow() {
    // Resets both cached states so the next attach recomputes focus and turns marquee back on if
    // focused; tracked views stop their marquee now.
    this.focusInside = false;
    this.trackedFocus = false;
    if (!this.trackedViews.isEmpty()) {
      TextView[] views = (TextView[]) this.trackedViews.toArray(new TextView[0]);
      for (TextView tv : Arrays.copyOf(views, views.length)) {
        CompatUtils.setMarqueeEnabled(tv, false);
      }
    }
    super.onDetachedFromWindow();
  }

  @Override
  public final void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (w <= 0 || h <= 0) return;

    this.contentRect.set((float) getPaddingLeft(),
        (float) getPaddingTop(),
        (float) (w - getPaddingRight()),
        (float) (h - getPaddingBottom()));

    // Insetting by half the stroke keeps the whole stroke inside contentRect: width 200 with no
    // padding and stroke 4 gives a border from 2 to 198.
    float halfStroke = this.borderPaint.getStrokeWidth() / 2.0f;
    this.borderRect.set(this.contentRect.left + halfStroke,
        this.contentRect.top + halfStroke,
        this.contentRect.right - halfStroke,
        this.contentRect.bottom - halfStroke);

    if (!this.drawerEnabled) {
      return;
    }

    // While PerfUtils.scrollBusy is set and the drawer already has non-empty bounds and a cached
    // radius, the drawer keeps its previous geometry instead of being resized.
    if (PerfUtils.scrollBusy &&
        this.borderDrawer.bounds.width() > 0.0f &&
        this.borderDrawer.bounds.height() > 0.0f &&
        !Float.isNaN(this.borderDrawer.cachedRadius)) {
      return;
    }

    this.borderDrawer.setCornerRadius(this.cornerRadius);
    this.borderDrawer.setBounds(this.contentRect.left, this.contentRect.top, this.contentRect.right, this.contentRect.bottom);
  }

  public FocusBorderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    Paint paint = new Paint(1);
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(MathUtils.getColor(context, R.color.focus_border));
    this.borderPaint = paint;
    this.borderRect = new RectF();
    this.contentRect = new RectF();
    this.borderDrawer = new ShadowRenderer(context);
    this.trackedViews = new ArrayList();
    this.borderEnabled = true;
    setWillNotDraw(false);
    // Not focusable itself, so focus stays with an ancestor, and duplicating the parent's state
    // makes drawableStateChanged fire when that ancestor's state changes.
    setFocusable(false);
    setFocusableInTouchMode(false);
    setDuplicateParentStateEnabled(true);
    this.borderPaint.setStrokeWidth(getResources().getDimension(R.dimen.focus_border_width));
    this.cornerRadius = getResources().getDimension(R.dimen.radius_lg);
    if (attrs != null) {
      TypedArray ta = context.obtainStyledAttributes(attrs, AttrIds.attrIds);
      // Index 0 of AttrIds.attrIds overrides the corner radius, and index 1 enables the shadow
      // frame, which is off by default.
      this.cornerRadius = ta.getDimension(0, this.cornerRadius);
      this.drawerEnabled = ta.getBoolean(1, false);
      ta.recycle();
    }
    this.borderDrawer.setCornerRadius(this.cornerRadius);
  }

  public FocusBorderLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0, 4, null);
  }

  public FocusBorderLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
    // Kotlin default-argument constructor: mask bit 2 drops attrs and bit 4 resets defStyleAttr to
    // 0.
    this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
  }

  public FocusBorderLayout(Context context) {
    this(context, null, 0, 6, null);
  }
}
