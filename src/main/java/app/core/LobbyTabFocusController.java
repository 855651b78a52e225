/*
 * Keeps D-pad focus and page selection in step between a TV tab row and a Leanback view pager. Tab
 * changes go through selectTab, which calls onTabChanged to reset the outgoing page's controller
 * and start tab-switch timing, then moves the pager, selects and focuses the tab, and logs any
 * disagreement. Focus entering content goes through requestTabFocus, which tries
 * resolveContentFocus first and then broader fallbacks on the current page. currentFragment caches
 * the current page's fragment weakly, and resolveFocusView finds the page view that every fallback
 * searches.
 */
package app.core;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.leanback.tab.LeanbackViewPager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LobbyTabFocusController {
   public final Activity activity;
   public final ValueProvider tabTitleSource;
   public final LobbyActivityHandler tabNameSource;
   public final LobbyActivityHandler tabNameFallback;
   public final TvMemoryTabRow tabRow;
   public final TvMemoryTabRow selectedTabRow;
   public final LeanbackViewPager viewPager;
   /**
    * Views that get the key listener in installKeyListeners; it starts as an empty list, so
    * calling that method before this field is reassigned installs nothing.
    */
   public List tabTitles;
   public final ValueProvider titleProvider;
   public final FocusChangeListener pageChangeListener;
   public final PageChangeListener tabSelectListener;
   /**
    * Held weakly so a remembered view cannot keep a detached page alive; it is only used while
    * still shown, focusable and inside the current page.
    */
   public WeakReference lastFocusedView;
   public boolean isReady;
   public boolean pendingSync;
   public boolean useFocusedIndex;
   /**
    * Page index that lastContentFragment was looked up for; starting at -1 makes the first
    * currentFragment call always do a lookup, since the pager's current item is never negative.
    */
   public int cachedPageIndex;
   public WeakReference lastContentFragment;

   public LobbyTabFocusController(Activity activity, TvMemoryTabRow tabRow, LeanbackViewPager viewPager, ValueProvider titleProvider, ValueProvider tabTitleSource, LobbyActivityHandler tabNameSource, LobbyActivityHandler tabNameFallback) {
      this.activity = activity;
      this.tabRow = tabRow;
      this.viewPager = viewPager;
      this.tabTitles = (List)EmptyList2.INSTANCE;
      this.titleProvider = titleProvider;
      this.tabTitleSource = tabTitleSource;
      this.tabNameSource = tabNameSource;
      this.tabNameFallback = tabNameFallback;
      this.selectedTabRow = tabRow;
      viewPager.getCurrentItem();
      this.cachedPageIndex = -1;
      this.pageChangeListener = new FocusChangeListener(4, this);
      this.tabSelectListener = new PageChangeListener(3, this);
   }

   /**
    * Walks up the parent chain from view; true when view is the ancestor itself or lies beneath
    * it, false when either argument is null or the chain ends at a parent that is not a View, such
    * as the view root.
    */
   public static boolean isDescendantOf(View view, View ancestor) {
      if(view != null && ancestor != null) {
         View current = view;

         while(current != null) {
            if(current == ancestor) {
               return true;
            }

            ViewParent parent = current.getParent();
            if(parent instanceof View) {
               current = (View)parent;
            } else {
               current = null;
            }
         }
      }

      return false;
   }

   // Only the current page may take focus; the other pages block their descendants.
   public final void syncFocusability() {
      LeanbackViewPager pager = this.viewPager;
      int currentItem = pager.getCurrentItem();
      int childCount = pager.getChildCount();

      for(int index = 0; index < childCount; ++index) {
         View child = pager.getChildAt(index);
         ViewGroup group;
         if(child instanceof ViewGroup) {
            group = (ViewGroup)child;
         } else {
            group = null;
         }

         if(group != null) {
            ViewGroup.LayoutParams layoutParams = group.getLayoutParams();
            ViewPager.LayoutParams params;
            if(layoutParams instanceof ViewPager.LayoutParams) {
               params = (ViewPager.LayoutParams)layoutParams;
            } else {
               params = null;
            }

            // Decor children of the pager are not pages, so their focusability is left as it is.
            if(params != null && !params.isDecor) {
               int position = -1;

               try {
                  // The page position field is read reflectively.
                  Field positionField = ViewPager.LayoutParams.class.getDeclaredField("position");
                  positionField.setAccessible(true);
                  position = positionField.getInt(params);
               } catch (ReflectiveOperationException ignored) {
               }

               boolean isCurrent;
               if(position == currentItem) {
                  isCurrent = true;
               } else {
                  isCurrent = false;
               }

               // 262144 and 393216 are the platform's FOCUS_AFTER_DESCENDANTS and
               // FOCUS_BLOCK_DESCENDANTS; with pages 0, 1 and 2 attached and item 1 current, only
               // page 1 lets its children take focus.
               int focusability;
               if(isCurrent) {
                  focusability = 262144;
               } else {
                  focusability = 393216;
               }

               group.setDescendantFocusability(focusability);
            }
         }
      }

   }

   public final void installKeyListeners() {
      FullscreenKeyListener keyListener = new FullscreenKeyListener(4, this);
      Iterator iterator = this.tabTitles.iterator();

      while(iterator.hasNext()) {
         View tabView = (View)iterator.next();
         // -1 clears any explicit up target, so no layout-set id overrides upward navigation from
         // a tab.
         tabView.setNextFocusUpId(-1);
         tabView.setOnKeyListener(keyListener);
      }

   }

   /**
    * Same walk as isDescendantOf against the tab row, except that the row itself counts as
    * outside, so focus on the bare row gives false.
    */
   public final boolean isInsideTabRow(View view) {
      TvMemoryTabRow row = this.tabRow;
      if(view != null && view != row) {
         View current = view;

         while(current != null) {
            if(current == row) {
               return true;
            }

            ViewParent parent = current.getParent();
            if(parent instanceof View) {
               current = (View)parent;
            } else {
               current = null;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * Compares the pager item, the row's selected index and the focused tab, and writes a warning
    * only on mismatch. Example: pager 2, selected 2, focused 1 gives MISMATCH; when focus is
    * outside the row, focused is null and only pager against selected is compared.
    */
   public final void logTabSync(String reason) {
      ViewPager pager = this.viewPager;
      int currentItem = pager.getCurrentItem();
      TvMemoryTabRow row = this.selectedTabRow;
      int selectedIndex = row.getSelectedIndex();
      Integer focusedIndex;
      // useFocusedIndex trusts the row's own focused index; otherwise the index comes from the
      // activity's real focus, falling back to the row's index when the focused view is not found
      // as an item.
      if(this.useFocusedIndex) {
         focusedIndex = row.getFocusedIndex();
      } else {
         View currentFocus = this.activity.getCurrentFocus();
         if(currentFocus != null && this.isInsideTabRow(currentFocus)) {
            int position = row.findItemPosition(currentFocus);
            if(position >= 0) {
               focusedIndex = position;
            } else {
               focusedIndex = row.getFocusedIndex();
            }
         } else {
            focusedIndex = null;
         }
      }

      PagerAdapter adapter = pager.getAdapter();
      int tabCount;
      if(adapter != null) {
         tabCount = adapter.getCount();
      } else {
         tabCount = 0;
      }

      ArrayList tabNames = new ArrayList(Math.max(tabCount, 0));

      // One name per adapter page; a missing name gets a placeholder built from its index, so each
      // name in the joined list stays at its page's position.
      for(int tabIndex = 0; tabIndex < tabCount; tabIndex++) {
         String tabName = (String)this.tabNameSource.invoke(tabIndex);
         if(tabName == null) {
            tabName = StringBuilderUtils.joinNumber(tabIndex, "tab");
         }

         tabNames.add(tabName);
      }

      String focusedName;
      if(focusedIndex != null) {
         focusedName = (String)ListUtils.getOrNull(focusedIndex.intValue(), tabNames);
      } else {
         focusedName = null;
      }

      String selectedName = (String)ListUtils.getOrNull(selectedIndex, tabNames);
      String currentName = (String)ListUtils.getOrNull(currentItem, tabNames);
      boolean mismatch;
      if(currentItem != selectedIndex || focusedIndex != null && focusedIndex.intValue() != currentItem) {
         mismatch = true;
      } else {
         mismatch = false;
      }

      String status;
      if(mismatch) {
         status = "MISMATCH";
      } else {
         status = "ok";
      }

      String joinedTabs = ListUtils.joinToString(tabNames, null, null, 63);
      String message = StringBuilderUtils.newBuilder("tabSync[", status, "] reason=", reason, " pager=").append(currentItem).append("(").append(currentName)
            .append(") selected=").append(selectedIndex).append("(").append(selectedName).append(") focused=").append(focusedIndex)
            .append("(").append(focusedName).append(") tabs=").append(joinedTabs).toString();
      if(mismatch) {
         Log.w("LobbyTabFocus", message);
      }

   }

   /**
    * Returns the fragment for the pager's current item. The cached fragment is reused only when
    * the page index is unchanged and the fragment is still added; otherwise FragmentLookup is
    * asked and both cache fields are overwritten, with null too, so a failed lookup is retried on
    * the next call. Returns null when the activity is not an ActivityHost.
    */
   public final BaseFragment currentFragment() {
      ViewPager pager = this.viewPager;
      int currentItem = pager.getCurrentItem();
      if(this.cachedPageIndex == currentItem) {
         WeakReference cached = this.lastContentFragment;
         if(cached != null) {
            BaseFragment cachedFragment = (BaseFragment)cached.get();
            if(cachedFragment != null && cachedFragment.isAdded()) {
               return cachedFragment;
            }
         }
      }

      Activity activity = this.activity;
      ActivityHost host;
      if(activity instanceof ActivityHost) {
         host = (ActivityHost)activity;
      } else {
         host = null;
      }

      if(host != null) {
         androidx.fragment.app.FragmentManager controllerHost = host.getSupportFragmentManager();
         if(controllerHost != null) {
            BaseFragment fragment = FragmentLookup.findPageFragment(controllerHost, pager, currentItem, (String)this.tabTitleSource.invoke());
            WeakReference reference = null;
            if(fragment != null) {
               reference = new WeakReference(fragment);
            }

            this.lastContentFragment = reference;
            this.cachedPageIndex = currentItem;
            return fragment;
         }
      }

      return null;
   }

   /**
    * Picks, without requesting focus, the view that focus should enter on the current page: the
    * fragment's entry view if shown and focusable, else the remembered view if shown, focusable
    * and inside the page, else the first navigation-focusable view, else the first focusable one.
    * Only a null result is logged.
    */
   public final View resolveContentFocus(String reason) {
      BaseFragment fragment = this.currentFragment();
      PagedView pagedView;
      if(fragment instanceof PagedView) {
         pagedView = (PagedView)fragment;
      } else {
         pagedView = null;
      }

      View hostView;
      if(pagedView != null) {
         hostView = pagedView.getEntryView();
      } else {
         hostView = null;
      }

      View remembered;
      if(this.lastFocusedView != null) {
         remembered = (View)this.lastFocusedView.get();
      } else {
         remembered = null;
      }

      View pageView = this.resolveFocusView();
      View firstOnPage = null;
      if(pageView != null) {
         // Computed only for the log message; the fallback below searches the page again.
         firstOnPage = ActivityUtils.findFirstFocusable(pageView);
      }

      View resolved;
      resolve: {
         if(hostView != null) {
            if(hostView.isShown() && (hostView.isFocusable() || hostView.isFocusableInTouchMode())) {
               resolved = hostView;
            } else {
               resolved = null;
            }

            if(resolved != null) {
               break resolve;
            }
         }

         if(remembered != null && remembered.isShown() && remembered.isFocusable() && ActivityUtils.isInside(remembered, pageView)) {
            resolved = remembered;
         } else if(pageView != null) {
            resolved = ActivityUtils.findFirstFocusableForNav(pageView);
            if(resolved == null) {
               resolved = ActivityUtils.findFirstFocusable(pageView);
            }
         } else {
            resolved = null;
         }
      }

      String tabName = (String)this.tabTitleSource.invoke();
      int currentItem = this.viewPager.getCurrentItem();
      String fragmentName;
      if(fragment != null) {
         fragmentName = fragment.getClass().getSimpleName();
      } else {
         fragmentName = null;
      }

      Boolean contentReady;
      if(pagedView != null) {
         contentReady = Boolean.valueOf(pagedView.isContentReady());
      } else {
         contentReady = null;
      }

      String hostText = AppUtil.describeView(hostView);
      String rememberedText = AppUtil.describeView(remembered);
      String pageText = AppUtil.describeView(pageView);
      String firstOnPageText = AppUtil.describeView(firstOnPage);
      String resolvedText = AppUtil.describeView(resolved);
      StringBuilder builder = StringBuilderUtils.newBuilder("contentEntry[", reason, "] tab=", tabName, " page=");
      builder.append(currentItem);
      builder.append(" fragment=");
      builder.append(fragmentName);
      builder.append(" contentReady=");
      builder.append(contentReady);
      builder.append(" host=");
      builder.append(hostText);
      builder.append(" remembered=");
      StringBuilderUtils.appendAll(builder, rememberedText, " page=", pageText, " firstOnPage=");
      String message = HashUtils.appendAndBuild(builder, firstOnPageText, " resolved=", resolvedText);
      if(resolved == null) {
         Log.w("LobbyTabFocus", message);
      }

      return resolved;
   }

   /**
    * Negative indexes are clamped to 0; indexes past the last page are passed on unchanged.
    */
   public final void selectTab(int index, String reason) {
      int position = index;
      if(index < 0) {
         position = 0;
      }

      // Runs before the pager moves, so currentFragment inside onTabChanged still returns the
      // outgoing page's fragment, and that is the controller that gets reset.
      this.onTabChanged(position, "selectTabAt:".concat(reason));
      ViewPager pager = this.viewPager;
      if(pager.getCurrentItem() != position) {
         // false switches pages without the scroll animation; the call is skipped when the pager
         // is already on that page.
         pager.setCurrentItem(position, false);
      }

      TvMemoryTabRow row = this.selectedTabRow;
      row.setSelectedIndex(position);
      row.focusItem(position);
      this.logTabSync(reason);
   }

   /**
    * Prefers a view attached to the window: the pager's page at the current item, then the page
    * holding the fragment's view, then the fragment's view itself. If none is attached, it returns
    * the first of these that exists, so callers may get a detached view or null.
    */
   public final View resolveFocusView() {
      ViewPager pager = this.viewPager;
      int currentItem = pager.getCurrentItem();
      BaseFragment fragment = this.currentFragment();
      View fragmentView;
      if(fragment != null) {
         fragmentView = fragment.getView();
      } else {
         fragmentView = null;
      }

      View pageView = ActivityUtils.findPageAt(pager, currentItem);
      if(pageView != null && pageView.isAttachedToWindow()) {
         return pageView;
      } else {
         View containingPage = ActivityUtils.findPageContaining(pager, fragmentView);
         if(containingPage != null && containingPage.isAttachedToWindow()) {
            return containingPage;
         }

         if(fragmentView != null && fragmentView.isAttachedToWindow()) {
            return fragmentView;
         }

         pageView = ActivityUtils.findPageAt(pager, currentItem);
         if(pageView == null) {
            pageView = ActivityUtils.findPageContaining(pager, fragmentView);
            if(pageView == null) {
               pageView = fragmentView;
            }

            return pageView;
         } else {
            return pageView;
         }
      }
   }

   /**
    * Resets the controller of the page currently shown by the pager, and restarts tab-switch
    * timing only when a name exists for index.
    */
   public final void onTabChanged(int index, String reason) {
      BaseFragment fragment = this.currentFragment();
      LobbyTabFragment contentFragment;
      if(fragment instanceof LobbyTabFragment) {
         contentFragment = (LobbyTabFragment)fragment;
      } else {
         contentFragment = null;
      }

      // The controller is reset only once the fragment has created its content view.
      if(contentFragment != null && contentFragment.getContentView() != null) {
         contentFragment.requireController().reset();
      }

      String tabName = (String)this.tabNameSource.invoke(index);
      if(tabName != null) {
         // Start a new tab switch measurement.
         TabSwitchMetrics.switchCount++;
         TabSwitchMetrics.tabName = tabName;
         TabSwitchMetrics.switchStartUptime = SystemClock.uptimeMillis();
         // Both stages are cleared so marks from the previous switch are not counted against this
         // one.
         TabSwitchMetrics.stageOneTag = null;
         TabSwitchMetrics.stageOneAt = 0L;
         TabSwitchMetrics.stageOneLogged = false;
         TabSwitchMetrics.stageTwoTag = null;
         TabSwitchMetrics.stageTwoAt = 0L;
         TabSwitchMetrics.stageTwoLogged = false;
      }

   }

   /**
    * Tries focus targets in order and stops at the first that takes focus: the resolved entry
    * view, the fragment's own requestContentFocus, the remembered view on the current page, the
    * first navigation-focusable view, then the first focusable one. Returns false when every step
    * fails or no page view is found.
    */
   public final boolean requestTabFocus(String reason) {
      View entryView = this.resolveContentFocus(reason);
      if(entryView != null && entryView.requestFocus()) {
         AppUtil.logFocusResult(entryView, true, reason.concat(":resolvedEntry"));
         return true;
      } else {
         BaseFragment fragment = this.currentFragment();
         if(fragment instanceof PagedView) {
            boolean handled = ((PagedView)fragment).requestContentFocus();
            View currentFocus = this.activity.getCurrentFocus();
            StringBuilder builder = new StringBuilder();
            builder.append(reason);
            builder.append(":contentFocusHost:");
            builder.append(fragment.getClass().getSimpleName());
            AppUtil.logFocusResult(currentFocus, handled, builder.toString());
            if(handled) {
               return true;
            }
         }

         View pageView = this.resolveFocusView();
         View remembered;
         if(this.lastFocusedView != null) {
            remembered = (View)this.lastFocusedView.get();
         } else {
            remembered = null;
         }

         // The remembered view is tried again here because the entry view chosen above may have
         // refused focus.
         if(remembered != null && remembered.isShown() && remembered.isFocusable() && isDescendantOf(remembered, pageView)) {
            boolean restored = remembered.requestFocus();
            AppUtil.logFocusResult(remembered, restored, reason.concat(":restoreLastOnCurrentPage"));
            if(restored) {
               return true;
            }
         }

         boolean focused = false;
         AppUtil.logFocusResult(remembered, false, reason.concat(":fallbackFirstOnCurrentPage"));
         View currentPage = this.resolveFocusView();
         if(currentPage != null) {
            View navView = ActivityUtils.findFirstFocusableForNav(currentPage);
            if(navView != null) {
               boolean navFocused = navView.requestFocus();
               AppUtil.logFocusResult(navView, navFocused, "firstFocusableForNav");
               if(navFocused) {
                  return true;
               }
            }

            View firstView = ActivityUtils.findFirstFocusable(currentPage);
            if(firstView != null) {
               focused = firstView.requestFocus();
               AppUtil.logFocusResult(firstView, focused, "firstFocusable");
            }
         }

         return focused;
      }
   }
}
