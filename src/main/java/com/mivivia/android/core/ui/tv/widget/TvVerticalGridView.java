/*
 * A single-column vertical browse grid that takes over D-pad up and down moves between rows.
 * Before each move it saves the current row's horizontal selection in rowPositionMap. It then
 * starts a smooth aligned scroll through smoothFocusRow, which registers a pre-draw listener and
 * raises the shared PerfUtils.scrollBusy flag; flushPendingViews later clears the pending state.
 * Draw, scroll, layout and measure passes are timed, and any pass over its threshold is reported
 * to ScrollTracker. A featured-content fade value between 0 and 1 is derived from how far row 0
 * has scrolled, sent to fadeListener, and a first-layout listener fires once the grid first lays
 * out children.
 */
package com.mivivia.android.core.ui.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.os.Trace;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.DelegatingListener;
import app.core.MathUtils;
import app.core.DeferredRunnable;
import app.core.EditorWriter;
import app.core.FadeDispatchRunnable;
import app.core.FeatureLogger;
import app.core.FocusChangeListener;
import app.core.GridPreDrawListener;
import app.core.LazyTask;
import app.core.LobbyCallback;
import app.core.PerfLogThrottle;
import app.core.PerfUtils;
import app.core.ProfileUtils;
import app.core.RetrySelectRunnable;
import app.core.RowBinder;
import app.core.ScrollStateListener;
import app.core.ScrollSyncRunnable;
import app.core.ScrollTracker;
import app.core.SelectionCallback;
import app.core.ShadowChrome;
import app.core.ShowExportResultTask;
import app.core.Task;


/**
 * Single-column vertical browse grid with header-aware focus navigation,
 * performance-friendly focus scrolling, and featured-content support.
 */
public final class TvVerticalGridView extends VerticalGridView {

  public static final int DEFAULT_STATE = 0;

  /**
   * Set inside the constructor so the scroll-state listener is added only once per instance.
   */
  public boolean initialized;
  /**
   * Turns true on the first layout that produces at least one child; it gates both the
   * first-layout callback in onLayout and the immediate post in setOnFeaturedFirstLayoutListener.
   */
  public boolean hasLaidOut;
  /**
   * Set by smoothFocusRow and cleared by flushPendingViews; both also reset pendingFrames to 0.
   */
  public boolean smoothFocusPending;
  public int pendingFrames;
  public int pendingRow = -1;
  /**
   * Maps a vertical row position to the item index last selected in that row's horizontal grid.
   * recordRowPosition writes it and smoothFocusRow reads it; recording the same row again
   * overwrites the earlier entry.
   */
  public final LinkedHashMap<Integer, Integer> rowPositionMap = new LinkedHashMap<>();
  /**
   * Non-null only while registered; removePendingPreDraw nulls it, so at most one instance is
   * registered at a time.
   */
  public GridPreDrawListener rowPreDrawListener;
  /**
   * flushPendingViews hands a copy of this list to a posted task, so later additions do not change
   * what that task received.
   */
  public final ArrayList<Runnable> pendingViews = new ArrayList<>();

  public boolean pendingFocus;

  // ── Header-aware focus navigation ─────────────────────────────

  public Task sectionRowUpHandler;
  /**
   * Added once by setupSectionRowUpNavigation and removed in onDetachedFromWindow.
   */
  public FocusChangeListener focusChangeListener;

  // ── Featured content ─────

  public EditorWriter fadeListener;
  /**
   * -1 never equals a computed progress, which always lies in 0..1, so the first dispatch after a
   * reset always reaches the listener.
   */
  public float lastFadeProgress = -1f;
  /**
   * Top of row 0 captured the first time it is found after a reset; it is the baseline for the
   * scroll distance, and null means not yet captured.
   */
  public Integer firstChildTop;
  /**
   * Largest height seen for row 0; it is the denominator of the fade progress.
   */
  public int maxChildHeight;
  public Task firstLayoutListener;
  public GridPreDrawListener fadePreDrawListener;
  /**
   * Last computed progress, returned while row 0 is not laid out.
   */
  public float lastFadeBase;

  public TvVerticalGridView(Context context) {
    this(context, null);
  }

  public TvVerticalGridView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);

    // One column, focus scroll strategy 0, no child or padding clipping, no overscroll glow, fixed
    // size, and null goes through the setItemAnimator override below.
    setNumColumns(1);
    setFocusScrollStrategy(0);
    setClipChildren(false);
    setClipToPadding(false);
    setOverScrollMode(View.OVER_SCROLL_NEVER);
    setHasFixedSize(true);
    setItemAnimator(null);

    if (!initialized) {
      initialized = true;
      addOnScrollListener(new ScrollStateListener(1, this));
    }
  }

  public static void runFirstLayoutListener(Task listener) {
    listener.invoke();
  }

  /**
   * Non-forced, so the listener is not called again when the progress has not changed.
   */
  public static void refreshFadeProgress(TvVerticalGridView view) {
    view.dispatchFadeProgress(false);
  }

  /**
   * Runs the sync synchronously on the caller's thread. The detail string is built beforehand, so
   * it shows the state before the sync; the cost is recorded only when the sync takes 5 ms or
   * more.
   */
  public static final void syncUserScroll(TvVerticalGridView view) {
    ScrollTracker tracker = ScrollTracker.instance;
    String detail = "selected=" + view.getSelectedPosition() + " children=" + view.getChildCount();
    Task task = new ScrollSyncRunnable(view, 1);
    long startMs = SystemClock.elapsedRealtime();
    try {
      task.invoke();
    } finally {
      long duration = SystemClock.elapsedRealtime() - startMs;
      if (duration >= 5L) {
        tracker.recordCost("featured_user_scroll_sync", duration, detail);
      }
    }
  }

  // Depth-first search for the first visible, focusable view.
  public static View findFirstFocusable(View view) {
    // The view itself is checked first, so a focusable group wins over its children. A group that
    // is not visible is still searched, and a child whose own visibility is VISIBLE can be
    // returned.
    if (view.isFocusable() && view.getVisibility() == View.VISIBLE) return view;
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      int childCount = group.getChildCount();
      for (int index = 0; index < childCount; index++) {
        View found = findFirstFocusable(group.getChildAt(index));
        if (found != null) return found;
      }
    }
    return null;
  }

  // ── Smooth Focus Navigation ──────────────────────────────────

  public final boolean smoothFocusRow(int targetRow) {
    // If already scrolling, ignore — wait for settled state
    if (getScrollState() != 0) return true;

    // A null adapter counts as 0 items, so every target row is rejected.
    if (targetRow < 0) return false;
    RecyclerView.Adapter adapter = getAdapter();
    int itemCount = adapter != null ? adapter.getItemCount() : 0;
    if (targetRow >= itemCount) return false;

    // Remember which position was active in the target row
    Integer realPos = rowPositionMap.get(targetRow);
    // A row that was never recorded starts at item 0. For example, leaving row 2 at item 5 and
    // later moving back up into it yields 5.
    int targetRealPos = realPos != null ? realPos : 0;

    // ── Perf tracing ─────────────────────────────────────────
    ScrollTracker tracker = ScrollTracker.instance;
    tracker.recordIfActive(
      "featured_focus_row",
      "from=" + getSelectedPosition()
        + " to=" + targetRow
        + " item=" + targetRealPos
        + " strategy=ALIGNED"
    );
    boolean loggingEnabled = PerfLogThrottle.enabled;
    PerfLogThrottle.logBinderSuspect("focusRowSmooth", "to=" + targetRow + " mode=ALIGNED");

    // Marks a smooth focus move as in flight; flushPendingViews consumes and clears this.
    smoothFocusPending = true;
    pendingFrames = 0;

    // Register the pending-focus pre-draw listener
    if (rowPreDrawListener == null) {
      rowPreDrawListener = new GridPreDrawListener(this, 1);
      ViewTreeObserver vto = getViewTreeObserver();
      vto.addOnPreDrawListener(rowPreDrawListener);
    }

    getFocusScrollStrategy();

    // scrollBusy is static and shared, so only the false-to-true transition notifies sharedScope
    // with TRUE and writes the log line.
    if (!PerfUtils.scrollBusy) {
      PerfUtils.scrollBusy = true;
      {
        LobbyCallback al = PerfUtils.sharedScope;
        if (al != null) {
          al.invoke(Boolean.TRUE);
        }
      }
      if (PerfLogThrottle.enabled) {
        Log.e("LobbyScrollPerf", "TvDevicePerf.verticalScrollBusy=true");
      }
    }

    // endSection sits in finally so the trace begin and end stay paired even if the timed call
    // throws.
    Trace.beginSection("app:focusRowSmooth");
    try {
      // The row and item positions travel inside the LazyTask, so the selection change happens
      // within the timed call.
      tracker.timeCall(
        "featured_setSelectedSmooth",
        "featured",
        "to=" + targetRow + " mode=" + "smooth" + " strategy=" + "ALIGNED" + " deferredHFocus=true",
        new LazyTask(this, targetRow, targetRealPos, 2)
      );
    } finally {
      boolean tracingEnabled = PerfLogThrottle.enabled;
      Trace.endSection();
    }

    return true;
  }

  /** Jumps to row without animation; a running scroll is stopped first. */
  public final void scrollToRowInstant(int row) {
    stopScroll();
    scrollToPosition(row);
  }

  public final void flushPendingViews() {
    // With nothing pending, the pre-draw listener is still removed, so a leftover registration is
    // dropped before the early return.
    if (!smoothFocusPending) { removePendingPreDraw(); return; }
    smoothFocusPending = false;
    pendingFrames = 0;

    removePendingPreDraw();

    if (!PerfUtils.scrollBusy) {
      FeatureLogger focusLogger = RowBinder.holders;
    }

    if (!pendingViews.isEmpty()) {
      // Take a snapshot of pending views
      List<Runnable> drainTo = new ArrayList<>(pendingViews);

      // Posting moves the drain to a later turn of the UI thread's message queue rather than
      // running it inside the current pass.
      post(new ShowExportResultTask(drainTo, 25, this));
    }
  }

  public final void removePendingPreDraw() {
    if (rowPreDrawListener != null) {
      ViewTreeObserver vto = getViewTreeObserver();
      // ViewTreeObserver throws IllegalStateException when used after it is no longer alive. The
      // field is nulled either way, so the next smoothFocusRow registers on the current observer.
      if (vto.isAlive()) {
        vto.removeOnPreDrawListener(rowPreDrawListener);
      }
      rowPreDrawListener = null;
    }
    pendingFrames = 0;
  }

  // ── Header-aware focus navigation ──────────────────────────────

  public final void setupSectionRowUpNavigation(Task handler) {
    // The handler is replaced on each call, while the global focus listener is added only once;
    // the unhandled-key listener is set anew on every call.
    this.sectionRowUpHandler = handler;
    if (focusChangeListener == null) {
      focusChangeListener = new FocusChangeListener(11, this);
      ViewTreeObserver vto = getViewTreeObserver();
      vto.addOnGlobalFocusChangeListener(focusChangeListener);
    }
    setOnUnhandledKeyListener(new DelegatingListener(26, this));
  }

  public final boolean isDescendantOf(View view) {
    // The walk starts at the parent, so the grid itself and a view with no parent both give false.
    ViewParent parent = view.getParent();
    while (parent instanceof View) {
      if (parent == this) return true;
      parent = ((View) parent).getParent();
    }
    return false;
  }

  public final void recordRowPosition() {
    int pos = getSelectedPosition();
    // A negative position means nothing is selected, so nothing is recorded.
    if (pos < 0) return;
    RecyclerView.LayoutManager lm = getLayoutManager();
    if (lm != null) {
      View child = lm.findViewByPosition(pos);
      if (child != null) {
        TvHorizontalGridView holder = ShadowChrome.findHorizontalGrid(child);
        if (holder != null) {
          int realPos = holder.getSelectedPosition();
          // Only rows that contain a horizontal grid with a real selection are recorded.
          if (realPos != -1) {
            rowPositionMap.put(pos, realPos);
          }
        }
      }
    }
  }

  /**
   * Example with 5 items: position 7 with retries > 0 selects 4 and retries after 96 ms. With
   * retries 0 it selects coerceIn(7, 0, 4) = 4. An empty row with retries 0 does nothing.
   */
  public final void restoreHorizontalSelection(View view, int position, int retries) {
    TvHorizontalGridView grid = ShadowChrome.findHorizontalGrid(view);
    if (grid == null) return;
    RecyclerView.Adapter adapter = grid.getAdapter();
    int itemCount = adapter != null ? adapter.getItemCount() : 0;
    if (itemCount != 0) {
      if (position >= itemCount && retries > 0) {
        // Target not available yet: select the last item and try again shortly
        int lastIndex = itemCount - 1;
        grid.setSelectedPosition(lastIndex >= 0 ? lastIndex : 0, new SelectionCallback(this, 14));
        view.postDelayed(new RetrySelectRunnable(this, view, position, retries, 1), 96L);
        return;
      }
      grid.setSelectedPosition(MathUtils.coerceIn(position, 0, itemCount - 1), new SelectionCallback(this, 15));
      return;
    }
    // Row has no items yet: try again shortly
    if (retries > 0) {
      view.postDelayed(new RetrySelectRunnable(this, view, position, retries, 0), 96L);
    }
  }

  // ── Focus search + smooth snap ─────────────────────

  @Override
  public final View focusSearch(View focused, int direction) {
    // Only focus held inside this grid gets row handling; every other case uses the default
    // search.
    if (isDescendantOf(focused)) {
      if (direction == View.FOCUS_UP) {
        int pos = getSelectedPosition();
        if (pos > 0) {
          recordRowPosition();
          smoothFocusRow(pos - 1);
          // Returning the focused view keeps focus where it is while smoothFocusRow scrolls to the
          // new row.
          return focused;
        }
        // At row 0 the default search may move focus out of the grid upward; a negative position
        // keeps focus in place.
        return pos == 0 ? super.focusSearch(focused, direction) : focused;
      } else if (direction == View.FOCUS_DOWN) {
        int pos = getSelectedPosition();
        RecyclerView.Adapter adapter = getAdapter();
        int lastIndex = (adapter != null ? adapter.getItemCount() : 0) - 1;
        // On the last row this branch is skipped and the default search decides, which can move
        // focus out of the grid.
        if (pos < lastIndex) {
          recordRowPosition();
          smoothFocusRow(pos + 1);
          return focused;
        }
      }
    }
    return super.focusSearch(focused, direction);
  }

  // ── Key handling ───────────

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
      // Applies only when the grid itself holds focus at row 0 or with no selection. A handler
      // result of TRUE consumes the key; the cast expects a Boolean.
      if (getSelectedPosition() <= 0 && findFocus() == this) {
        Task handler = sectionRowUpHandler;
        if (handler != null && ((Boolean) handler.invoke())) {
          return true;
        }
      }
    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
      View focused = findFocus();
      // Requires a focused child inside the grid, not the grid itself; otherwise the default
      // handling applies.
      if (focused != null && focused != this && isDescendantOf(focused)) {
        int pos = getSelectedPosition();
        RecyclerView.Adapter adapter = getAdapter();
        int lastIndex = (adapter != null ? adapter.getItemCount() : 0) - 1;
        if (pos < lastIndex) {
          recordRowPosition();
          // smoothFocusRow returns false only for an out-of-range row, so a move in range, or a
          // press during a running scroll, is consumed here.
          if (smoothFocusRow(pos + 1)) {
            return true;
          }
        }
      }
    }

    return super.onKeyDown(keyCode, event);
  }

  // ── View lifecycle ─────────────────────────────────────

  @Override
  public final void onDetachedFromWindow() {
    // Teardown order: the fade listener goes first, then the focus listener, then pending work is
    // flushed before the superclass detaches.
    resetFadeState();
    FocusChangeListener focusChangeListener = this.focusChangeListener;
    if (focusChangeListener != null) {
      ViewTreeObserver vto = getViewTreeObserver();
      if (vto.isAlive()) {
        vto.removeOnGlobalFocusChangeListener(focusChangeListener);
      }
    }
    this.focusChangeListener = null;
    flushPendingViews();
    super.onDetachedFromWindow();
  }

  @Override
  public final void dispatchDraw(Canvas canvas) {
    ScrollTracker tracker = ScrollTracker.instance;
    int children = getChildCount();
    int selected = getSelectedPosition();
    int scrollState = getScrollState();
    // The detail is built before drawing, so it records the state going into the pass; only draws
    // of 8 ms or more are reported.
    String detail = "children=" + children + " selected=" + selected + " state=" + scrollState;
    long startMs = SystemClock.elapsedRealtime();
    try {
      super.dispatchDraw(canvas);
    } finally {
      long duration = SystemClock.elapsedRealtime() - startMs;
      if (duration >= 8L) {
        tracker.recordCost("featured_dispatchDraw", duration, detail);
      }
    }
  }

  @Override
  public final void scrollBy(int dx, int dy) {
    ScrollTracker tracker = ScrollTracker.instance;
    int children = getChildCount();
    int selected = getSelectedPosition();
    // Only scrolls of 8 ms or more are reported, with the requested deltas and the pre-scroll
    // child count.
    String detail = "dx=" + dx + " dy=" + dy + " children=" + children + " selected=" + selected;
    long startMs = SystemClock.elapsedRealtime();
    try {
      super.scrollBy(dx, dy);
    } finally {
      long duration = SystemClock.elapsedRealtime() - startMs;
      if (duration >= 8L) {
        tracker.recordCost("featured_scrollBy", duration, detail);
      }
    }
  }

  @Override
  public final void onLayout(boolean changed, int l, int t, int r, int b) {
    int beforeChildren = getChildCount();
    boolean firstLayout = !hasLaidOut;
    // The static flag covers the whole layout, and the outer finally clears it even if layout
    // throws.
    PerfUtils.forceSmoothRowCache = true;
    try {
      ScrollTracker tracker = ScrollTracker.instance;
      String detail = "changed=" + changed
        + " childrenBefore=" + beforeChildren
        + " selected=" + getSelectedPosition()
        + " first=" + firstLayout;
      long startMs = SystemClock.elapsedRealtime();
      try {
        super.onLayout(changed, l, t, r, b);
      } finally {
        long duration = SystemClock.elapsedRealtime() - startMs;
        if (duration >= 5L) {
          tracker.recordCost("featured_layout", duration, detail);
        }
      }
    } finally {
      PerfUtils.forceSmoothRowCache = false;
    }
    int afterChildren = getChildCount();
    // Logs on the first layout or when the child count changed. For example, 4 children before and
    // 6 after logs delta=2.
    if (!hasLaidOut || afterChildren != beforeChildren) {
      int delta = afterChildren - beforeChildren;
      int selected = getSelectedPosition();
      Log.e("LobbyScrollPerf", "[featured] featured_layout_after childrenAfter=" + afterChildren
        + " delta=" + delta
        + " selected=" + selected
        + " first=" + firstLayout);
    }
    // Fires the first-layout listener only once. A layout that produces no children leaves
    // hasLaidOut false, so the listener keeps waiting.
    if (!hasLaidOut && afterChildren > 0) {
      hasLaidOut = true;
      Task listener = firstLayoutListener;
      if (listener != null) {
        listener.invoke();
      }
    }
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    PerfUtils.forceSmoothRowCache = true;
    try {
      ScrollTracker tracker = ScrollTracker.instance;
      String detail = "children=" + getChildCount() + " selected=" + getSelectedPosition();
      long startMs = SystemClock.elapsedRealtime();
      try {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      } finally {
        long duration = SystemClock.elapsedRealtime() - startMs;
        if (duration >= 5L) {
          tracker.recordCost("featured_measure", duration, detail);
        }
      }
    } finally {
      // During a layout pass the flag stays set here, and the finally in onLayout is what clears
      // it.
      if (!isInLayout()) {
        PerfUtils.forceSmoothRowCache = false;
      }
    }
  }

  // ── Item animator ─────

  @Override
  public void setItemAnimator(RecyclerView.ItemAnimator animator) {
    // Every assignment goes through this check, including the null set in the constructor.
    super.setItemAnimator(ProfileUtils.checkAnimatorNull(this, animator));
  }

  // ── Featured content ─────

  public final void setFeaturedBackgroundFadeListener(EditorWriter listener) {
    this.fadeListener = listener;
    // Clearing the listener also removes the fade pre-draw listener and resets the baselines.
    if (listener == null) {
      resetFadeState();
      return;
    }
    if (fadePreDrawListener == null) {
      fadePreDrawListener = new GridPreDrawListener(this, 0);
      ViewTreeObserver vto = getViewTreeObserver();
      vto.addOnPreDrawListener(fadePreDrawListener);
    }
    // The posted dispatch gives a new listener a value after the current pass, without waiting for
    // a scroll.
    post(new FadeDispatchRunnable(this, 2));
  }

  public final void setOnFeaturedFirstLayoutListener(Task listener) {
    this.firstLayoutListener = listener;
    // If the first layout has already happened, onLayout will not fire the listener again, so it
    // is posted instead.
    if (listener != null && this.hasLaidOut) {
      post(new DeferredRunnable(listener, 7));
    }
  }

  public final void resetFadeState() {
    GridPreDrawListener preDrawListener = fadePreDrawListener;
    if (preDrawListener != null) {
      ViewTreeObserver vto = getViewTreeObserver();
      if (vto.isAlive()) {
        vto.removeOnPreDrawListener(preDrawListener);
      }
    }
    fadePreDrawListener = null;
    firstChildTop = null;
    maxChildHeight = 0;
    lastFadeBase = 0f;
    lastFadeProgress = -1f;
  }

  /**
   * Unlike resetFadeState, this keeps the pre-draw listener registered and forces a dispatch even
   * when the new progress equals the old one.
   */
  public final void resetAndDispatchFade() {
    firstChildTop = null;
    maxChildHeight = 0;
    lastFadeBase = 0f;
    lastFadeProgress = -1f;
    dispatchFadeProgress(true);
  }

  public final void dispatchFadeProgress(boolean force) {
    float progress = computeFadeProgress();
    // Skips the listener when the value is unchanged, unless force is set.
    if (!force && progress == lastFadeProgress) return;
    lastFadeProgress = progress;
    ScrollTracker tracker = ScrollTracker.instance;
    String detail = "progress=" + String.format("%.2f", progress);
    long startMs = SystemClock.elapsedRealtime();
    try {
      EditorWriter listener = fadeListener;
      if (listener != null) {
        listener.invoke(progress);
      }
    } finally {
      long duration = SystemClock.elapsedRealtime() - startMs;
      if (duration >= 4L) {
        tracker.recordCost("featured_fade_dispatch", duration, detail);
      }
    }
  }

  public final float computeFadeProgress() {
    // An empty grid reports 0, and any selection past row 0 reports 1, meaning fully faded.
    if (getChildCount() == 0) return 0f;
    if (getSelectedPosition() > 0) return 1f;

    var lm = getLayoutManager();
    var firstChild = lm != null ? lm.findViewByPosition(0) : null;
    if (firstChild == null) {
      // Child not yet laid out: keep the last known fade.
      return Math.min(lastFadeBase, 1f);
    }

    if (firstChildTop == null) {
      // The baseline is captured once per reset; later calls measure movement relative to it.
      firstChildTop = firstChild.getTop();
    }
    int childHeight = firstChild.getHeight();
    maxChildHeight = childHeight > maxChildHeight ? childHeight : maxChildHeight;
    if (maxChildHeight <= 0) return Math.min(lastFadeBase, 1f);

    var topVal = firstChildTop;
    int scrolled = topVal - firstChild.getTop();
    // Example: baseline top 100, current top -140, max height 480. That gives scrolled 240 and
    // progress 0.5; moving below the baseline clamps to 0, and scrolling past the height clamps to
    // 1.
    int clamped = MathUtils.coerceIn(scrolled, 0, maxChildHeight);
    float progress = clamped / (float) maxChildHeight;
    lastFadeBase = progress;
    return Math.min(progress, 1f);
  }
}
