/*
 * Text button that marks itself selected and animates its scale to focusedScale while its
 * outermost focusable ancestor is focused, and back to 1 otherwise. The check runs on attach and
 * on drawable state changes, which it receives from its parent.
 */
package com.mivivia.android.feature.lobby.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import app.core.AttrIds;
import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GameTopicActionButton extends AppCompatTextView {
  public boolean focused;
  public float focusedScale;

  @Override
  public final void drawableStateChanged() {
    super.drawableStateChanged();
    updateFocusScale();
  }

  /**
   * Keeps the last focusable view found on the way up, so the topmost focusable ancestor decides;
   * nothing changes unless the result differs from focused.
   */
  public final void updateFocusScale() {
    ViewParent parent = getParent();
    View view = parent instanceof View ? (View) parent : null;
    View root = null;
    while (view != null) {
      if (view.isFocusable()) root = view;
      ViewParent next = view.getParent();
      view = next instanceof View ? (View) next : null;
    }
    boolean z = true;
    if (root == null || !root.isFocused()) {
      z = false;
    }
    if (this.focused == z) return;
    this.focused = z;
    setSelected(z);
    float target = z ? this.focusedScale : 1.0f;
    // With the default 1.06, a focused button grows by 6% over 150 ms.
    animate().scaleX(target).scaleY(target).setDuration(150L).start();
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    updateFocusScale();
  }

  @Override
  public final void onDetachedFromWindow() {
    // Cancels the running animation and snaps the scale to 1, so a re-attached button starts from
    // its rest state.
    setSelected(false);
    animate().cancel();
    setScaleX(1.0f);
    setScaleY(1.0f);
    this.focused = false;
    super.onDetachedFromWindow();
  }

  public GameTopicActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.focusedScale = 1.06f;
    setDuplicateParentStateEnabled(true);
    if (attrs == null) return;
    TypedArray ta = context.obtainStyledAttributes(attrs, AttrIds.extraAttrIds);
    // Index 0 of AttrIds.extraAttrIds overrides the 1.06 default.
    this.focusedScale = ta.getFloat(0, 1.06f);
    ta.recycle();
  }

  public GameTopicActionButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0, 4, null);
  }

  public GameTopicActionButton(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
  }

  public GameTopicActionButton(Context context) {
    this(context, null, 0, 6, null);
  }
}
