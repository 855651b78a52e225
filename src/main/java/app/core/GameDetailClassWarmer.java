/*
 * Only the first warm call in a process starts background work, and later calls only log their
 * reason. That start runs a task on a new single-thread executor and hands it the caller's reason
 * string.
 */
package app.core;

import android.util.Log;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;


public abstract class GameDetailClassWarmer {
   /**
    * Shared by all callers and threads, and nothing in this class sets it back to false.
    */
   public static final AtomicBoolean started = new AtomicBoolean(false);
   /**
    * Fully qualified names of game detail screen classes and the layout and leanback widgets they
    * use.
    */
   public static final List classNames = java.util.Arrays.asList(new String[]{"com.mivivia.android.feature.gamedetail.GameDetailActivity", "com.mivivia.android.feature.gamedetail.databinding.ActivityGameDetailBinding", "androidx.constraintlayout.widget.ConstraintLayout", "androidx.constraintlayout.widget.Barrier", "androidx.constraintlayout.core.widgets.ConstraintWidget", "androidx.constraintlayout.core.widgets.ConstraintWidgetContainer", "com.mivivia.android.feature.gamedetail.view.GameDetailControlSupportView", "com.mivivia.android.feature.gamedetail.view.GameDetailActionBar", "com.mivivia.android.feature.gamedetail.view.GameDetailPrimaryButton", "com.mivivia.android.feature.gamedetail.view.GameDetailSecondaryButton", "com.mivivia.android.feature.gamedetail.view.GameDetailHeroMediaView", "com.mivivia.android.feature.gamedetail.view.GameDetailControlSlotView", "com.mivivia.android.feature.gamedetail.focus.GameDetailFocusLogic", "com.mivivia.android.feature.gamedetail.focus.GameDetailFocusCoordinator", "com.mivivia.android.feature.gamedetail.GameDetailTabPagerAdapter", "com.mivivia.android.core.ui.tv.widget.TvNestedScrollView", "androidx.leanback.tab.LeanbackTabLayout", "androidx.leanback.tab.LeanbackViewPager"});

   public static void warm(String from) {
      // compareAndSet checks and sets in one atomic step, so two threads racing here cannot both
      // start the task.
      if(!started.compareAndSet(false, true)) {
         Log.e("GameDetailClassWarm", "warm skip (already started) reason=".concat(from));
      } else {
         // The caller's thread returns at once, and the task runs on the new executor's thread.
         Executors.newSingleThreadExecutor(new ThreadFactory2(3)).execute(new TaskRunner(17, from));
      }
   }
}
