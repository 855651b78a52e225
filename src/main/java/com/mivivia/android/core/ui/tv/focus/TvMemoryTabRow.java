/*
 * Shows a TV tab row on a TvRecyclerView backed by a TabAdapter and tracks two indices:
 * focusedIndex, where D-pad focus sits, and selectedIndex, the confirmed and highlighted tab.
 * focusedIndex is mirrored into indexCache.values under persistKey whenever both are set. With
 * selectOnFocus on, moving focus selects right away; with it off, releasing the center or enter
 * key confirms the focused tab. Selection goes through selectIndex or confirmSelection, which
 * respect suppressSelectionConfirm and the elapsedRealtime throttle unless selectingFocus is set.
 * Visual state is pushed onto the laid-out children through updateItemState.
 */
package com.mivivia.android.core.ui.tv.focus;

import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.R;
import com.mivivia.android.thirdparty.tvrecyclerview.widget.TvRecyclerView;
import com.mivivia.android.thirdparty.tvrecyclerview.widget.V7LinearLayoutManager;

import java.util.ArrayList;

import app.core.DelegatingListener;
import app.core.EditorWriter;
import app.core.FocusIndexStore;
import app.core.FocusState;
import app.core.MathUtils;
import app.core.MemoryTabRowListener;
import app.core.TabAdapter;
import app.core.TabVisualSpec;
import app.core.ViewFinder;

public final class TvMemoryTabRow extends FrameLayout {

  public static final int FLAGS_NONE = 0;

  public final TvRecyclerView recyclerView;
  public final TabAdapter adapter = new TabAdapter(this);

  // --- 核心状态 ---
  public int selectedIndex = 0; // 确认的选中 (高亮背景)
  public int focusedIndex = 0; // 焦点 (缓存/恢复用)

  /**
   * Persistence only happens when this cache and persistKey are both non-null; otherwise saves and
   * restores are silently skipped.
   */
  public FocusIndexStore indexCache;
  public String persistKey;

  // --- 焦点/确认策略 ---
  public boolean selectOnFocus = false; // true: 移动即选中
  public boolean suppressSelectionConfirm = false; // true: 强制禁止确认

  public EditorWriter onConfirmSelection;
  /**
   * Only the Filter spec changes the label typeface in updateItemState; changing the spec rebinds
   * every item.
   */
  public TabVisualSpec visualSpec = TabVisualSpec.Primary;

  // --- 锁状态 ---
  public boolean selectingFocus = false; // 代码内部触发选中时为 true
  public long throttleUntilMillis = 0L; // 限流截止时间（elapsedRealtime）

  // --- 事件回调 ---
  public ViewFinder edgeCallback;
  public EditorWriter edgeFocusHandler;

  public TvMemoryTabRow(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Lets item views draw beyond the row's and the padding's bounds.
    setClipChildren(false);
    setClipToPadding(false);

    // The layout is attached to this row, so findViewById on the next line can find the recycler
    // inside it.
    LayoutInflater.from(context).inflate(R.layout.view_tv_memory_tab_row, this, true);

    recyclerView = (TvRecyclerView)findViewById(R.id.tv_memory_tab_recycler);
    recyclerView.setMemoryFocus(true); // 开启记忆焦点
    recyclerView.setLayoutManager(new V7LinearLayoutManager());
    recyclerView.setAdapter(adapter);
    recyclerView.setHasFixedSize(true);
    // With no animator, rebinding and state changes show at once without item animations.
    recyclerView.setItemAnimator(null);

    // 监听边界按键事件
    recyclerView
        .setOnInBorderKeyEventListener(
            new DelegatingListener(
                25,
                this));

    recyclerView.setOnItemListener(new MemoryTabRowListener(this));
  }

  public TvMemoryTabRow(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TvMemoryTabRow(Context context) {
    this(context, null, 0);
  }

  // --- Public API ---

  public void setItems(ArrayList items, boolean restorePersistedIndex) {
    // Replaces the adapter contents entirely and rebinds before any index is clamped.
    adapter.items.clear();
    adapter.items.addAll(items);
    adapter.notifyDataSetChanged();

    int maxIndex = items.size() - 1;
    if (maxIndex < 0) maxIndex = 0;

    // An empty list resets both indices to 0 and clears the recycler's selected position.
    if (items.isEmpty()) {
      focusedIndex = selectedIndex = 0;
      recyclerView.setSelectedPosition(RecyclerView.NO_POSITION);
      return;
    }

    // When restoring, a saved index under persistKey wins over the current focusedIndex; for
    // example, a saved 7 with 5 items is clamped to 4.
    if (restorePersistedIndex) {
      Integer saved =
          persistKey != null && indexCache != null ? (Integer) indexCache.values.get(persistKey) : null;
      int candidate = saved != null ? saved : focusedIndex;
      focusedIndex = MathUtils.clamp(candidate, 0, maxIndex);
    } else {
      focusedIndex = MathUtils.clamp(focusedIndex, 0, maxIndex);
    }

    selectedIndex = MathUtils.clamp(selectedIndex, 0, maxIndex);

    // 如果是恢复数据，通常选中态跟随焦点
    if (selectOnFocus && restorePersistedIndex) selectedIndex = focusedIndex;

    recyclerView.setSelectedPosition(focusedIndex);
    // Writes the clamped index back, so the cache never keeps a value past the new list's end.
    saveFocusIndex();
    updateSelectedState();
  }

  public void setSelectedIndex(int index) {
    // There is no range check here, and an unchanged index skips the visual refresh.
    if (selectedIndex == index) return;
    selectedIndex = index;
    updateSelectedState();
  }

  public boolean focusItem(int index) {
    // Out-of-range indices return false without touching any state.
    if (index < 0 || index >= adapter.items.size()) return false;

    focusedIndex = index;
    saveFocusIndex();

    recyclerView.setSelectedPosition(index); // 告诉 RV 焦点在哪

    // 立即查找视图并请求焦点
    View target = recyclerView.getLayoutManager() == null ? null : recyclerView.getLayoutManager().findViewByPosition(index);
    // Only a view that has been laid out can take focus; otherwise the code falls through to
    // scrolling.
    if (target != null && target.isLaidOut()) {
      // 视图已存在，直接处理
      if (selectOnFocus) {
        // The flag lets selectIndex bypass the throttle for this internal call, and finally clears
        // it even if the listener throws; suppressSelectionConfirm still blocks the call.
        selectingFocus = true;
        try {
          selectIndex(index); // 直接修改数据并通知，不滚动
        } finally {
          selectingFocus = false;
        }
      }
      boolean requested = target.requestFocus();
      refreshItemStates();
      return requested;
    }

    // 视图不存在（还没布局），先滚动过去
    if (recyclerView.getLayoutManager() != null) {
      // focusedIndex is already updated and saved, but focus is not requested, so the method
      // returns false and a caller has to retry once the item is laid out.
      recyclerView.getLayoutManager().scrollToPosition(index);
    }
    return false;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // 抬起确认键/回车键时确认当前焦点项
    if (event.getAction() == KeyEvent.ACTION_UP
        && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
        && !selectOnFocus
        && adapter.items.size() > 0) {
      confirmSelection();
      refreshItemStates();
    }
    return super.dispatchKeyEvent(event);
  }

  // --- Style Setters ---

  public void setVisualSpec(TabVisualSpec spec) {
    if (visualSpec == spec) return;
    visualSpec = spec;
    adapter.notifyDataSetChanged();
  }

  public TabVisualSpec getVisualSpec() {
    return visualSpec;
  }

  public void setSelectOnFocus(boolean value) {
    selectOnFocus = value;
  }

  public boolean getSelectOnFocus() {
    return selectOnFocus;
  }

  public void setSuppressSelectionConfirm(boolean value) {
    suppressSelectionConfirm = value;
  }

  public boolean getSuppressSelectionConfirm() {
    return suppressSelectionConfirm;
  }

  public void setOnConfirmSelection(EditorWriter cb) {
    this.onConfirmSelection = cb;
  }

  public EditorWriter getOnConfirmSelection() {
    return onConfirmSelection;
  }

  public void setEdgeCallback(ViewFinder cb) {
    this.edgeCallback = cb;
  }

  public ViewFinder getEdgeCallback() {
    return edgeCallback;
  }

  public void setEdgeFocusHandler(EditorWriter h) {
    this.edgeFocusHandler = h;
  }

  public EditorWriter getEdgeFocusHandler() {
    return edgeFocusHandler;
  }

  // --- Internal Logic ---

  public int getSelectedIndex() {
    return selectedIndex;
  }

  public int getFocusedIndex() {
    return focusedIndex;
  }

  public void setFocusedIndex(int index) {
    // Unlike focusItem, this does no range check and does not request view focus.
    if (focusedIndex == index) return;
    focusedIndex = index;
    saveFocusIndex();
    recyclerView.setSelectedPosition(index);

    // 如果 selectOnFocus 为 true，setFocusedIndex 也应该触发选中
    if (selectOnFocus) {
      selectIndex(index);
    }
    refreshItemStates();
  }

  public void selectIndex(int index) {
    if (suppressSelectionConfirm) return;
    // 限流检查
    if (!selectingFocus && SystemClock.elapsedRealtime() < throttleUntilMillis) return;

    int oldSelected = selectedIndex;
    setSelectedIndex(index); // ✅ 修改数据

    // The listener fires only on a real change of selection.
    if (selectedIndex != oldSelected) {
      // ✅ 通知监听器
      if (onConfirmSelection != null) onConfirmSelection.invoke(selectedIndex);
    }
  }

  public void confirmSelection() {
    if (suppressSelectionConfirm) return;
    // 限流检查
    if (!selectingFocus && SystemClock.elapsedRealtime() < throttleUntilMillis) return;

    setSelectedIndex(focusedIndex); // ✅ 修改数据（焦点变选中）

    // Unlike selectIndex, this notifies even when the selection is unchanged, so confirming the
    // current tab again still calls the listener.
    if (onConfirmSelection != null) onConfirmSelection.invoke(selectedIndex); // ✅ 通知
  }

  public void updateSelectedState() {
    int selectedPosition = selectedIndex;
    // Only attached children are updated; the selection is also recorded on the adapter below.
    for (int i = 0; i < recyclerView.getChildCount(); i++) {
      View child = recyclerView.getChildAt(i);
      if (child == null) continue;
      int position = recyclerView.getChildAdapterPosition(child);
      // Children without an adapter position are skipped.
      if (position == -1) continue;
      updateItemState(child, position == selectedPosition);
    }

    adapter.selectedIndex = selectedPosition;
  }

  public void updateItemState(View itemView, boolean isSelected) {
    itemView.setActivated(isSelected);
    itemView.setSelected(isSelected);
    boolean isFocused = itemView.hasFocus(); // 当前 Item 是否拿到 Android 焦点

    View indicator = itemView.findViewById(R.id.tv_memory_tab_indicator);
    if (indicator != null) {
      // Not selected means GONE; selected and focused means INVISIBLE, so the space is kept;
      // selected without focus means VISIBLE.
      if (!isSelected) indicator.setVisibility(GONE);
      else indicator.setVisibility(isFocused ? INVISIBLE : VISIBLE);
    }

    if (visualSpec == TabVisualSpec.Filter) {
      TextView tv = (TextView)itemView.findViewById(R.id.tv_memory_tab_label);
      if (tv != null) {
        tv.setTypeface(Typeface.defaultFromStyle(isSelected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL));
      }
    }

    // Needed so drawables react to the activated and selected flags that were just changed.
    itemView.refreshDrawableState();
  }

  public void saveFocusIndex() {
    if (persistKey != null && indexCache != null) {
      indexCache.values.put(persistKey, focusedIndex);
    }
  }

  public void applyFocusIndex(int index) {
    // Only the focused part of the FocusState is read; there is no range check and no scroll.
    FocusState state = (new FocusState(index, selectedIndex));
    focusedIndex = state.focused;
    saveFocusIndex();
    if (selectOnFocus) selectIndex(state.focused);
  }

  public int findItemPosition(View itemView) {
    if (itemView == null) return RecyclerView.NO_POSITION;
    View parent = itemView;
    // Walks up from a nested view to the recycler's direct child; for example, a label inside item
    // 3 gives 3. It stops at this row or at a non-View parent.
    while (parent != null && parent != this) {
      ViewParent container = parent.getParent();
      if (container == recyclerView) {
        int pos = recyclerView.getChildAdapterPosition((View)parent);
        return pos == RecyclerView.NO_POSITION ? RecyclerView.NO_POSITION : pos;
      }
      parent = (View)(container instanceof View ? container : null);
    }
    return RecyclerView.NO_POSITION;
  }

  public void refreshItemStates() {
    // Same loop as updateSelectedState, but it leaves adapter.selectedIndex untouched.
    int selectedPosition = selectedIndex;
    for (int i = 0; i < recyclerView.getChildCount(); i++) {
      View child = recyclerView.getChildAt(i);
      if (child == null) continue;
      int position = recyclerView.getChildAdapterPosition(child);
      if (position == -1) continue;
      updateItemState(child, position == selectedPosition);
    }
  }
}
