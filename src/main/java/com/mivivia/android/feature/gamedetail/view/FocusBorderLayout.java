/*
 * FrameLayout that draws a rounded focus border on top of its children whenever its parent view
 * holds focus. The layout is not focusable itself and copies its parent's drawable state. Each
 * parent state change reaches drawableStateChanged, which re-reads the parent's focus and redraws
 * only on a change. The border rectangle is recomputed from the size on each resize.
 */
package com.mivivia.android.feature.gamedetail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.mivivia.android.R;

import app.core.MathUtils;
import app.core.ResourceIds;

/**
 * FrameLayout with a focus border drawn on itself.
 *
 * <p>Draws a rounded-rect stroke, inset by half the stroke width, around the view while
 * its parent view is focused.
 */
public final class FocusBorderLayout extends FrameLayout {

  public final Paint borderPaint;

  public final RectF borderRect;

  public boolean focused;

  public final float cornerRadius;

  public FocusBorderLayout(
      final Context context,
      final AttributeSet attrs,
      final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the rounded corners.
    final Paint paint = new Paint(1);
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(MathUtils.resolveColor(context, R.color.focus_border));
    borderPaint = paint;
    borderRect = new RectF();
    setWillNotDraw(false);
    setFocusable(false);
    setFocusableInTouchMode(false);
    // Copying the parent's drawable state is what routes the parent's focus changes to this view.
    setDuplicateParentStateEnabled(true);
    borderPaint.setStrokeWidth(getResources().getDimension(R.dimen.focus_border_width));
    float f = getResources().getDimension(R.dimen.radius_lg);
    if (attrs != null) {
      final TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.ids);
      // Attribute index 0 of ResourceIds.ids overrides the radius_lg default when it is set in
      // XML.
      f = ta.getDimension(0, f);
      ta.recycle();
    }
    this.cornerRadius = f;
  }

  public FocusBorderLayout(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FocusBorderLayout(final Context context) {
    this(context, null, 0);
  }

  public final void updateFocusState() {
    final ViewParent parent = getParent();
    final View parentView = parent instanceof View ? (View) parent : null;
    // Focus is read from the parent, not from this view. A missing or non-View parent counts as
    // unfocused.
    final boolean nowFocused = parentView != null && parentView.isFocused();
    if (this.focused != nowFocused) {
      this.focused = nowFocused;
      invalidate();
    }
  }

  @Override
  public final void dispatchDraw(final Canvas canvas) {
    // The border is drawn after the children, so it sits on top of them.
    super.dispatchDraw(canvas);
    if (this.focused) {
      final float r = this.cornerRadius;
      canvas.drawRoundRect(this.borderRect, r, r, this.borderPaint);
    }
  }

  @Override
  public final void drawableStateChanged() {
    super.drawableStateChanged();
    // Parent state is duplicated onto this view, so parent focus changes arrive here.
    updateFocusState();
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    updateFocusState();
  }

  @Override
  public final void onDetachedFromWindow() {
    // Cleared on detach so a re-attached view starts unfocused until onAttachedToWindow re-reads
    // the parent.
    this.focused = false;
    super.onDetachedFromWindow();
  }

  @Override
  public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The stroke is centred on the rect edge, so insetting by half its width keeps it inside the
    // bounds. For example, a 4px stroke on 100x50 gives the rect (2, 2, 98, 48).
    final float inset = this.borderPaint.getStrokeWidth() / 2.0f;
    this.borderRect.set(inset, inset, (float) w - inset, (float) h - inset);
  }
}
