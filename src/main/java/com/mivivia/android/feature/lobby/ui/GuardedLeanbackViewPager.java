/*
 * Guards LeanbackViewPager page selection. Each requested index is bounded to the adapter range by
 * clampItemIndex. A selection whose fragment commit throws an IllegalArgumentException mentioning
 * setMaxLifecycle is posted as a DeferredSelect instead of crashing. While
 * Assertions2.deferSelection is set, setCurrentItem only records pendingSelection, and the next
 * real selection passes that flag on as force.
 */
package com.mivivia.android.feature.lobby.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.leanback.tab.LeanbackViewPager;
import androidx.viewpager.widget.PagerAdapter;

import app.core.Assertions2;
import app.core.CookieStore;
import app.core.DeferredSelect;
import app.core.MathUtils;
import app.core.PendingPageListener;
import app.core.StringUtils2;
import app.core.SwitchingDataObserver;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * LeanbackViewPager 選頁時若 Fragment 提交拋出 setMaxLifecycle 異常，
 * 改為延後一幀再選頁。
 */
public final class GuardedLeanbackViewPager extends LeanbackViewPager {

  public static final int DEFAULT_INDEX = 0;

  /**
   * Set when a selection was requested during deferral; it makes the next selectItem run even if
   * the current item already matches.
   */
  public boolean pendingSelection;
  public Integer pendingIndex;

  public final SwitchingDataObserver restoreTask = new SwitchingDataObserver(1, this);

  public GuardedLeanbackViewPager(Context context) {
    this(context, null, 2, null);
  }

  public GuardedLeanbackViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    PendingPageListener listener = new PendingPageListener(this);
    addOnAdapterChangeListener(listener);
  }

  /**
   * Kotlin default-argument constructor: bit 2 of mask means attrs was omitted, so null is passed
   * on.
   */
  public GuardedLeanbackViewPager(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? null : attrs);
  }

  /**
   * Drops any pending state and forces the select without smooth scrolling.
   */
  public final void setCurrentItemImmediate(int index) {
    Integer target = clampItemIndex(index);
    if (target == null) return;
    pendingIndex = null;
    pendingSelection = false;
    selectItem(target.intValue(), false, true);
  }

  @Override
  public void setCurrentItem(int item) {
    setCurrentItem(item, false);
  }

  @Override
  public final void setCurrentItem(int item, boolean smoothScroll) {
    Integer target = clampItemIndex(item);
    if (target == null) return;

    if (Assertions2.deferSelection) {
      Integer pending = pendingIndex;
      // 延後選頁期間，只在沒有待定頁或與待定頁相同時標記待選。
      if (pending != null && target.intValue() != pending.intValue()) return;

      pendingSelection = true;
      return;
    }

    selectItem(target.intValue(), smoothScroll, pendingSelection);
  }

  /**
   * Returns early when the pager already shows target unless force is set; any other
   * IllegalArgumentException is rethrown unchanged.
   */
  public final void selectItem(int target, boolean smooth, boolean force) {
    int current = getCurrentItem();
    if (current == target && !force) return;

    pendingSelection = false;
    CookieStore.log(target, "vpSetCurrentItem", "smooth=" + smooth + " force=" + force);
    try {
      super.setCurrentItem(target, smooth);
    } catch (IllegalArgumentException e) {
      String msg = e.getMessage();
      if (msg == null || !StringUtils2.contains(msg, "setMaxLifecycle", false)) throw e;

      post(new DeferredSelect(this, target, smooth));
    }
  }

  @Override
  public final void onDetachedFromWindow() {
    // Cleared so a later re-attach does not replay a selection recorded before detaching.
    pendingIndex = null;
    pendingSelection = false;
    super.onDetachedFromWindow();
  }

  public final Integer clampItemIndex(int index) {
    PagerAdapter adapter = getAdapter();
    int count = adapter != null ? adapter.getCount() : 0;
    // With no adapter or zero pages there is no valid index, so callers ignore the request; with 5
    // pages the bounds passed are 0 and 4.
    if (count <= 0) return null;
    return MathUtils.clamp(index, 0, count - 1);
  }
}
