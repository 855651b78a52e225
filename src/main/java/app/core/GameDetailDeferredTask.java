/*
 * Runs one stage of the game detail screen's staged setup, chosen by kind, with all state kept in
 * fields of the activity. Stage 1 binds the control panel, hero media, icon and tab views, then
 * posts stage 2. Stage 2 arms the initial-focus scroll and posts stage 3. Stage 3 builds the tab
 * pager, its focus handling and its scroll zones, then posts stage 4, which repeats the pager
 * clipping change. Kind 0 returns focus to the start button, and any other kind retries focusing
 * the action bar. Flags and null fields on the activity act as done-markers, so a repeated stage
 * skips work that is already finished.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.leanback.tab.LeanbackTabLayout;
import androidx.leanback.tab.LeanbackViewPager;
import androidx.viewpager.widget.ViewPager;

import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.widget.TvNestedScrollView;
import com.mivivia.android.databinding.ActivityGameDetailBinding;
import com.mivivia.android.feature.gamedetail.GameDetailActivity;
import com.mivivia.android.feature.gamedetail.view.GameDetailControlSupportView;

import java.util.List;


/**
 * Each instance runs exactly one stage. Because both fields are final, the next stage is always a
 * new instance posted to a view.
 */
public final class GameDetailDeferredTask implements Runnable {
   /**
    * 0 is the focus restore, 1 to 4 are the setup chain, and any other value is the action-bar
    * focus retry.
    */
   public final int kind;
   /**
    * The activity whose fields every stage reads and updates; the task holds it until it runs.
    */
   public final GameDetailActivity runnable;

   public GameDetailDeferredTask(GameDetailActivity runnable, int kind) {
      this.kind = kind;
      this.runnable = runnable;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      GameDetailActivity activity = this.runnable;
      // Kind 0 is handled in the else branch at the end, and every other kind goes through the
      // switch.
      if(kind != 0) {
         ActivityGameDetailBinding binding;
         switch(kind) {
         case 1:
            // A finishing activity skips the whole stage and posts no stage 2, which ends the
            // chain there.
            if(!activity.isFinishing()) {
               PerfTracker.start("detail_deferred_start");
               // isActive is set before binding, so the control panel is bound at most once even
               // if stage 1 runs again.
               if(!activity.isActive) {
                  activity.isActive = true;
                  PerfTracker.start("detail_control_panel_bind_start");
                  if(activity.supportHidden) {
                     // Clearing the flag first means the support view's visibility is derived from
                     // args at most once.
                     activity.supportHidden = false;
                     binding = activity.binding;
                     if(binding == null) {
                        // The field name is passed to ObjectUtils.fail. If that call returns, throw null
                        // still ends the task with a NullPointerException. Every null check below
                        // follows this pattern.
                        ObjectUtils.fail("binding");
                        throw null;
                     }

                     GameDetailControlSupportView supportView = binding.gameDetailControlSupport;
                     GameDetailArgs args = activity.args;
                     if(args == null) {
                        ObjectUtils.fail("args");
                        throw null;
                     }

                     supportView.updateVisibility(ObjectUtils.resolveCapabilities(args));
                  }

                  activity.ensureControlSlot();
                  activity.bindActionState();
                  PerfTracker.start("detail_control_panel_bind_end");
                  // Initial focus is requested here only if rights have already loaded; otherwise
                  // this stage leaves focus alone.
                  if(activity.rightsLoaded) {
                     activity.requestInitialFocus();
                  }
               }

               // Called on every pass of stage 1, outside the isActive guard.
               activity.ensureHeroMedia();
               if(activity.iconLoaded) {
                  // The flag is cleared before loading, so a repeated stage 1 does not request the
                  // icon again.
                  activity.iconLoaded = false;
                  PerfTracker.start("detail_deferred_images_start");
                  binding = activity.binding;
                  if(binding == null) {
                     ObjectUtils.fail("binding");
                     throw null;
                  }

                  ImageView iconView = binding.gameDetailIcon;
                  GameDetailArgs args = activity.args;
                  if(args == null) {
                     ObjectUtils.fail("args");
                     throw null;
                  }

                  // Width and height both come from the same dimension resource, so the icon
                  // request is square.
                  activity.loadIconImage(iconView, args.getLogoUrl(), R.drawable.ic_game_placeholder, R.dimen.game_detail_icon_size, R.dimen.game_detail_icon_size, 0);
                  PerfTracker.start("detail_deferred_images_end");
               }

               // A null tabLayout means the stub has not been resolved yet. This block sets both
               // tabLayout and tabPager, so later passes skip it.
               if(activity.tabLayout == null) {
                  binding = activity.binding;
                  if(binding == null) {
                     ObjectUtils.fail("binding");
                     throw null;
                  }

                  ViewStub tabStub = binding.gameDetailTabStub;
                  PerfTracker.start("detail_tab_stub_inflate_start");
                  // An inflated ViewStub is removed from its parent, and inflating it a second
                  // time would throw, so the parent check lets a later pass skip the inflate.
                  if(tabStub.getParent() != null) {
                     tabStub.inflate();
                  }

                  binding = activity.binding;
                  if(binding == null) {
                     ObjectUtils.fail("binding");
                     throw null;
                  }

                  View game_detail_tab_layout = binding.root.findViewById(R.id.game_detail_tab_layout);
                  // getClass() throws NullPointerException when the id is not found, so a missing
                  // view fails here rather than leaving tabLayout null.
                  game_detail_tab_layout.getClass();
                  activity.tabLayout = (LeanbackTabLayout)game_detail_tab_layout;
                  binding = activity.binding;
                  if(binding == null) {
                     ObjectUtils.fail("binding");
                     throw null;
                  }

                  game_detail_tab_layout = binding.root.findViewById(R.id.game_detail_tab_pager);
                  game_detail_tab_layout.getClass();
                  activity.tabPager = (LeanbackViewPager)game_detail_tab_layout;
                  PerfTracker.start("detail_tab_stub_inflate_end");
               }

               binding = activity.binding;
               if(binding == null) {
                  ObjectUtils.fail("binding");
                  throw null;
               }
               // Stage 2 is posted rather than run inline, so it runs in a later message on the
               // root view's UI thread.
               binding.root.post(new GameDetailDeferredTask(activity, 2));
            }
            break;
         case 2:
            // The global focus listener is added at most once, guarded by globalFocusAttached, and
            // only after focusListenerAttached is set.
            if(!activity.globalFocusAttached && activity.focusListenerAttached) {
               activity.globalFocusAttached = true;
               activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(activity.focusChangeListener);
               // Arms the retry in the default branch: scrollPending lets it run, and the retry
               // count restarts at 0 toward its limit of 12.
               activity.scrollPending = true;
               activity.scrollRetryCount = 0;
               NestedScrollView game_detail_scroll = activity.scrollView;
               if(game_detail_scroll == null) {
                  ObjectUtils.fail("scrollView");
                  throw null;
               }

               // The container starts at the top before the first retry is scheduled.
               game_detail_scroll.scrollTo(0, 0);
               activity.scheduleScroll();
               PerfTracker.start("detail_initial_focus_armed");
            }

            binding = activity.binding;
            if(binding == null) {
               ObjectUtils.fail("binding");
               throw null;
            }

            // Stage 3 is posted whether or not the listener was attached on this pass.
            binding.root.post(new GameDetailDeferredTask(activity, 3));
            break;
         case 3:
            // A non-null tabAdapterHolder marks stage 3 as done, so a repeat on a live activity
            // only records the end marks below.
            if(!activity.isFinishing() && activity.tabAdapterHolder == null) {
               PerfTracker.start("detail_bindBackground_start");
               activity.loadBackground();
               PerfTracker.start("detail_bindBackground_end");
               PerfTracker.start("detail_setupTabPager_start");
               LeanbackViewPager tabPager = activity.tabPager;
               if(tabPager == null) {
                  ObjectUtils.fail("tabPager");
                  throw null;
               }

               TabPagerSetup.attach(activity, tabPager);
               GameDetailArgs args = activity.args;
               if(args == null) {
                  ObjectUtils.fail("args");
                  throw null;
               }

               ActivityCallback tabCallback = new ActivityCallback(1, activity);
               GameDetailCallable tabCallable = new GameDetailCallable(activity, 2);
               ActivityListener tabListener = new ActivityListener(activity);
               TabContentAdapter adapter = new TabContentAdapter(activity, args, tabCallback, tabCallable, tabListener);
               // Stored before it is set on the pager; its presence is the done-marker tested at
               // the top of this stage.
               activity.tabAdapterHolder = adapter;
               ViewPager adapterpager = activity.tabPager;
               if(adapterpager == null) {
                  ObjectUtils.fail("tabPager");
                  throw null;
               }

               adapterpager.setAdapter(adapter);
               ViewPager offscreenlimit = activity.tabPager;
               if(offscreenlimit == null) {
                  ObjectUtils.fail("tabPager");
                  throw null;
               }

               offscreenlimit.setOffscreenPageLimit(0);
               // The pager gets a fixed pixel height from the media height resource, and
               // reassigning the layout params makes the view request a new layout.
               int pager = activity.getResources().getDimensionPixelSize(R.dimen.game_detail_media_height);
               View lptabpager = activity.tabPager;
               if(lptabpager == null) {
                  ObjectUtils.fail("tabPager");
                  throw null;
               }

               ViewGroup.LayoutParams lp = lptabpager.getLayoutParams();
               lp.height = pager;
               lptabpager.setLayoutParams(lp);
               LeanbackTabLayout lptablayout = activity.tabLayout;
               if(lptablayout == null) {
                  ObjectUtils.fail("tabLayout");
                  throw null;
               }

               LeanbackViewPager lptablayout1 = activity.tabPager;
               if(lptablayout1 == null) {
                  ObjectUtils.fail("tabPager");
                  throw null;
               }

               // setupWithViewPager builds the tabs from the pager's adapter, so it must follow
               // setAdapter; the tab count read further down depends on it.
               lptablayout.setupWithViewPager(lptablayout1);
               ViewPager lptab1 = activity.tabPager;
               if(lptab1 == null) {
                  ObjectUtils.fail("tabPager");
                  throw null;
               }

               // The activity's page listener is added here and the coordinator adds its own
               // further down, so both receive page changes.
               lptab1.addOnPageChangeListener(activity.pageChangeListener);
               LeanbackTabLayout layout = activity.tabLayout;
               if(layout == null) {
                  ObjectUtils.fail("tabLayout");
                  throw null;
               }

               TabFocusHelper focusHelper = new TabFocusHelper(activity, layout);
               // Let every ancestor draw the tab strip outside its own bounds
               ViewGroup group;
               // The walk covers each ViewGroup ancestor and stops at the first parent that is not
               // one, the window's view root.
               for(ViewParent parent = layout.getParent(); parent instanceof ViewGroup; parent = group.getParent()) {
                  group = (ViewGroup)parent;
                  group.setClipChildren(false);
                  group.setClipToPadding(false);
               }

               // The helper's first task runs in a later message, while its global focus listener
               // is attached at once.
               layout.post(new LeanbackTabTask(focusHelper, 1));
               ((Activity)focusHelper.activity).getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(focusHelper.focusListener);
               activity.tabFocusHelper = focusHelper;
               LeanbackTabLayout reslayout = activity.tabLayout;
               if(reslayout == null) {
                  ObjectUtils.fail("tabLayout");
                  throw null;
               }

               LeanbackViewPager reslptab1 = activity.tabPager;
               if(reslptab1 == null) {
                  ObjectUtils.fail("tabPager");
                  throw null;
               }

               SwitchFunction switchFn = new SwitchFunction(5, activity);
               GameDetailCallable focusCallable = new GameDetailCallable(activity, 3);
               TabFocusCoordinator coordinator = new TabFocusCoordinator(activity, reslayout, reslptab1, switchFn, focusCallable);
               // The initialized flag keeps this setup to at most one run per coordinator.
               if(!coordinator.initialized) {
                  coordinator.initialized = true;
                  // Pager and tab layout refuse focus themselves but let their descendants take it
                  // first, so D-pad focus lands on tabs and page content rather than on the
                  // containers.
                  reslptab1.setFocusable(false);
                  reslptab1.setFocusableInTouchMode(false);
                  reslptab1.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                  reslayout.setFocusable(false);
                  reslayout.setFocusableInTouchMode(false);
                  reslayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                  // The single tab views take focus instead of their containers
                  int tabCount = reslayout.getTabCount();
                  // A null Tab, or a Tab without a view, is skipped.
                  for(int i = 0; i < tabCount; i++) {
                     com.google.android.material.tabs.TabLayout.Tab tab = reslayout.getTabAt(i);
                     if(tab != null) {
                        View tabView = tab.view;
                        if(tabView != null) {
                           tabView.setFocusable(true);
                           tabView.setFocusableInTouchMode(true);
                        }
                     }
                  }

                  coordinator.activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(coordinator.focusListener);
                  // Runs in a later message, so after the page listener and attach() that follow.
                  reslayout.post(new TaskRunner(18, coordinator));
                  reslptab1.addOnPageChangeListener(coordinator.pageListener);
                  coordinator.attach();
               }

               // Stored on the activity even if the setup block was skipped.
               activity.focusCoordinator = coordinator;
               ViewPager reslptabpager = activity.tabPager;
               if(reslptabpager == null) {
                  ObjectUtils.fail("tabPager");
                  throw null;
               }

               // Selects the first page without a scroll animation.
               reslptabpager.setCurrentItem(0, false);
               LeanbackViewPager pagerx = activity.tabPager;
               if(pagerx == null) {
                  ObjectUtils.fail("tabPager");
                  throw null;
               }

               // Clipping on the pager is disabled now and again in stage 4, one message later.
               activity.disableClipping(pagerx);
               View pagerxpost = activity.tabPager;
               if(pagerxpost == null) {
                  ObjectUtils.fail("tabPager");
                  throw null;
               }

               pagerxpost.post(new GameDetailDeferredTask(activity, 4));
               PerfTracker.start("detail_setupTabPager_end");
               TvNestedScrollView scrollContainer = activity.scrollView;
               if(scrollContainer == null) {
                  ObjectUtils.fail("scrollView");
                  throw null;
               }

               binding = activity.binding;
               if(binding == null) {
                  ObjectUtils.fail("binding");
                  throw null;
               }

               // Three zones in list order: the header aligned to the top, the tab strip centered,
               // and the pager aligned to the bottom.
               FocusScrollZone headerZone = new FocusScrollZone(binding.gameDetailHeaderContainer, ZoneAlignment.TOP);
               LeanbackTabLayout scrollZones = activity.tabLayout;
               if(scrollZones == null) {
                  ObjectUtils.fail("tabLayout");
                  throw null;
               }

               FocusScrollZone tabZone = new FocusScrollZone(scrollZones, ZoneAlignment.CENTER);
               LeanbackViewPager scrollZones1 = activity.tabPager;
               if(scrollZones1 == null) {
                  ObjectUtils.fail("tabPager");
                  throw null;
               }

               scrollContainer.setFocusScrollZones(java.util.Arrays.asList(new FocusScrollZone[]{headerZone, tabZone, new FocusScrollZone(scrollZones1, ZoneAlignment.BOTTOM)}));
               // Args that arrived before the adapter existed are applied now, then cleared so
               // they are applied only once.
               GameDetailArgs pending = activity.pendingArgs;
               TabContentAdapter tabAdapter;
               LeanbackViewPager pendingPager;
               if(pending != null) {
                  tabAdapter = activity.tabAdapterHolder;
                  if(tabAdapter == null) {
                     ObjectUtils.fail("tabContentAdapter");
                     throw null;
                  }

                  pendingPager = activity.tabPager;
                  if(pendingPager == null) {
                     ObjectUtils.fail("tabPager");
                     throw null;
                  }

                  tabAdapter.applyArgs(pending, pendingPager);
                  activity.pendingArgs = null;
               }

               List tags = activity.pendingTags;
               if(tags != null) {
                  TabFocusCoordinator fc = activity.focusCoordinator;
                  if(fc != null) {
                     // The coordinator applies the tags once it is ready. The pending field is
                     // cleared right away, while the task keeps its own reference to the list.
                     fc.runWhenReady(new TabPendingTask(activity, tags, 0));
                  } else {
                     tabAdapter = activity.tabAdapterHolder;
                     if(tabAdapter == null) {
                        ObjectUtils.fail("tabContentAdapter");
                        throw null;
                     }

                     pendingPager = activity.tabPager;
                     if(pendingPager == null) {
                        ObjectUtils.fail("tabPager");
                        throw null;
                     }

                     tabAdapter.applyTags(tags, pendingPager);
                  }

                  activity.pendingTags = null;
               }

               PerfTracker.start("detail_deferred_end");
               PerfTracker.logSummary();
            } else if(!activity.isFinishing()) {
               PerfTracker.start("detail_deferred_end");
               PerfTracker.logSummary();
            }
            break;
         case 4:
            LeanbackViewPager tabPager1 = activity.tabPager;
            if(tabPager1 == null) {
               ObjectUtils.fail("tabPager");
               throw null;
            }

            activity.disableClipping(tabPager1);
            break;
         default:
            // The retry needs scrollPending from stage 2 plus isActive and rightsLoaded. If any of
            // them is missing, it stops without rescheduling.
            if(!activity.scrollPending) {
               break;
            }

            boolean active = activity.isActive;
            boolean rightsLoaded = activity.rightsLoaded;
            if(!active || !rightsLoaded) {
               break;
            }

            NestedScrollView scrollView = activity.scrollView;
            if(scrollView == null) {
               ObjectUtils.fail("scrollView");
               throw null;
            }
            scrollView.scrollTo(0, 0);
            activity.updateActionFocus();
            // On success the scroll state is reset and the container is returned to the top, since
            // moving focus can scroll it.
            if(activity.tryFocusActionBar()) {
               activity.resetScrollState();
               NestedScrollView resetScrollView = activity.scrollView;
               if(resetScrollView == null) {
                  ObjectUtils.fail("scrollView");
                  throw null;
               }

               resetScrollView.scrollTo(0, 0);
            } else {
               // Trace: stage 2 sets the count to 0, failures 1 to 11 reschedule, and the 12th
               // failure gives up and resets the scroll state.
               activity.scrollRetryCount++;
               if(activity.scrollRetryCount < 12) {
                  activity.scheduleScroll();
               } else {
                  activity.resetScrollState();
               }
            }
            break;
         }
      } else {
         // Does nothing until the panel is active, and nothing while resumeRefresh is set.
         if(!activity.isActive || activity.resumeRefresh) {
            return;
         }

         NestedScrollView scrollViewx = activity.scrollView;
         if(scrollViewx == null) {
            ObjectUtils.fail("scrollView");
            throw null;
         }

         // Scrolls to the top both before and after the focus request, since focusing the start
         // button can scroll the container away from the top.
         scrollViewx.scrollTo(0, 0);
         activity.updateActionFocus();
         View startButton = activity.startButton;
         if(startButton == null) {
            ObjectUtils.fail("startButton");
            throw null;
         }

         startButton.requestFocus();
         NestedScrollView scrollViewx1 = activity.scrollView;
         if(scrollViewx1 == null) {
            ObjectUtils.fail("scrollView");
            throw null;
         }

         scrollViewx1.scrollTo(0, 0);
      }

   }
}
