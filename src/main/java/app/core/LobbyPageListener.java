/*
 * Page-change listener for the lobby activity, where mode picks the role. Mode 0 rebinds the
 * featured background pager when a page is selected; any other mode handles the main tab pager.
 * For the main pager it pauses requests while scrolling and resumes them with a position log when
 * idle. It also forwards scroll state and selection to the focus adapter, logs the selected tab
 * and dispatches whether that tab is featured. Finally it times tab impressions. Scroll-state
 * changes are acted on only in mode 1.
 */
package app.core;

import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import com.mivivia.android.feature.lobby.LobbyActivity;

public final class LobbyPageListener extends ViewPager.SimpleOnPageChangeListener {
    public final LobbyActivity activity;
    public final int mode;

    public LobbyPageListener(LobbyActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (mode) {
            case 1:
                LobbyActivity lobby = this.activity;
                // ViewPager reports 1 while dragging and 2 while settling, and both pause
                // requests. Idle (0) resumes them with no delay and logs the current item.
                if (state != 0) {
                    if (state == 1) {
                        Handler mainHandler = HandlerUtil.mainHandler;
                        HandlerUtil.pauseRequests(lobby);
                    } else if (state == 2) {
                        Handler mainHandler2 = HandlerUtil.mainHandler;
                        HandlerUtil.pauseRequests(lobby);
                    }
                } else {
                    Handler mainHandler3 = HandlerUtil.mainHandler;
                    HandlerUtil.resumeRequestsDelayed(lobby, 0L);
                    ViewPager viewPager = lobby.viewPager;
                    // A null pager is reported through throwUninitialized with the field name.
                    if (viewPager == null) {
                        ObjectUtils.throwUninitialized("viewPager");
                        throw null;
                    }
                    int idx = viewPager.getCurrentItem();
                    CookieStore.logPosition(idx, "pageIdle", "");
                }
                PageChangeListener2 pageListener = lobby.focusAdapter;
                if (pageListener != null) {
                    // The scroll state is stored before onScrollIdle runs, so the adapter already
                    // sees 0 when it handles idle.
                    pageListener.scrollState = state;
                    if (state == 0) {
                        pageListener.onScrollIdle();
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        int mode = this.mode;
        LobbyActivity lobby = this.activity;
        switch (mode) {
            case 0:
                FeaturedBackgroundAdapter featuredBackgroundAdapter = lobby.featuredBackgroundAdapter;
                if (featuredBackgroundAdapter == null) {
                    ObjectUtils.throwUninitialized("featuredBackgroundAdapter");
                    throw null;
                }
                ViewPager featuredBackgroundPager = lobby.featuredBackgroundPager;
                if (featuredBackgroundPager != null) {
                    featuredBackgroundAdapter.bindPage(position, featuredBackgroundPager);
                    return;
                } else {
                    ObjectUtils.throwUninitialized("featuredBackgroundPager");
                    throw null;
                }
            default:
                // The focus adapter hears the selection before pagerAdapter is checked, so it is
                // told even when pagerAdapter is missing.
                PageChangeListener2 pageListener = lobby.focusAdapter;
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
                LobbyPagerAdapter lobbyPagerAdapter = lobby.pagerAdapter;
                if (lobbyPagerAdapter == null) {
                    ObjectUtils.throwUninitialized("pagerAdapter");
                    throw null;
                }
                // getOrNull tolerates a position past the tab list. In that case no tab log is
                // written, but the featured event, tab entry and tracking still run.
                TabItem tabItem = (TabItem) CollectionUtils.getOrNull(position, lobbyPagerAdapter.tabs);
                if (tabItem != null) {
                    String tabId = tabItem.key;
                    if (tabId != null) {
                        CookieStore.logEvent(tabId, "vpPageSelected", 0L, 4, StringBuilderUtils.joinNumber(position, "index="));
                    }
                }
                lobby.dispatchEvent(new TabIsFeatured(lobby.isFeaturedTab(position)));
                lobby.onTabEntered(position);
                TabTracker tracker = lobby.impressionTracker;
                // Only a change of tab is tracked. Example: with tab 2 shown, selecting 5 records
                // time for 2, then sets 5 and a fresh start time, then reports 5 shown.
                // Reselecting 5 does nothing, and a negative current index skips the time record.
                if (tracker != null) {
                    int oldIdx = tracker.currentTabShown;
                    if (position != oldIdx) {
                        if (oldIdx >= 0) {
                            tracker.trackTabTime(oldIdx);
                        }
                        tracker.currentTabShown = position;
                        tracker.currentTabStartTimeMillis = System.currentTimeMillis();
                        tracker.trackTabShown(position);
                    }
                }
                return;
        }
    }
}
