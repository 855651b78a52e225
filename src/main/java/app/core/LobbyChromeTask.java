/*
 * Splits lobby start-up into steps, each run as a posted Runnable that reads and fills fields of
 * the shared LobbyActivity. Step 5 mounts the tab row and pager and builds the adapter, tab
 * styling and focus controller. Step 1 wires the header chrome and, on its first pass, posts step
 * 2, which starts controller-status tracking, releases tab styling and posts step 3. Steps 0 and 4
 * report whether the current page is the featured tab; step 4 first restores any pending page. A
 * required field that is still null ends a step through throwUninitialized followed by throw null.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow;
import com.mivivia.android.feature.lobby.LobbyActivity;
import com.mivivia.android.feature.lobby.ui.GuardedLeanbackViewPager;
import com.mivivia.android.feature.lobby.ui.LobbyWifiStatusBinder;
import com.mivivia.android.feature.lobby.view.FocusBorderLayout;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/** Runs one deferred lobby setup step; {@link #mode} selects the step. */
public final class LobbyChromeTask implements Runnable {
    /**
     * Stores only the step number and the activity. Mode values outside 0 to 5 are not rejected;
     * they reach the default branch, which just schedules the initial reveal.
     */
    public LobbyChromeTask(LobbyActivity lobbyActivity2, int i) {
        this.mode = i;
        this.activity = lobbyActivity2;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Step 0 does nothing unless the featured area is shown. Otherwise it sends a
            // TabIsFeatured event computed from the pager's current page, the same event step 4
            // sends at its end.
            case 0:
                if (this.activity.featuredShown) {
                    ViewPager viewPager2 = this.activity.viewPager;
                    if (viewPager2 == null) {
                        ObjectUtils.throwUninitialized("viewPager");
                        throw null;
                    }
                    int currentItem = viewPager2.getCurrentItem();
                    this.activity.dispatchEvent(new TabIsFeatured(this.activity.isFeaturedTab(currentItem)));
                }
                return;
            case 1:
                LobbyActivity lobbyActivity3 = this.activity;
                int i13 = LobbyActivity.DEFAULT_ZERO;
                // The start and end milestones bracket all the header wiring in this step; the end
                // mark is taken before step 2 is posted.
                LobbyPerfTracker.INSTANCE.markMilestone("lobby_deferred_chrome_start");
                TabStyleHelper tabStyleHelper = lobbyActivity3.tabStyleHelper;
                if (tabStyleHelper != null) {
                    // Puts tab styling into its deferred state; step 2 is where the deferred state
                    // is cleared and apply is called.
                    tabStyleHelper.setDeferred(true);
                }
                ActionModeAdapter gmsVersion2 = lobbyActivity3.headerBinding;
                if (gmsVersion2 == null) {
                    ObjectUtils.throwUninitialized("headerBinding");
                    throw null;
                }
                // Binds the header views and stores them on the activity. The later blocks read
                // them back through unusedHolder, while the listener wiring uses this local
                // reference.
                ViewDispatcher headerViews = ObjectUtils.bindHeaderViews(gmsVersion2);
                lobbyActivity3.unusedHolder = headerViews;
                LobbyTabFocusController lobbyContentController = lobbyActivity3.focusCoordinator;
                if (lobbyContentController != null) {
                    MyGamesView views = headerViews.headerViews();
                    // Removes the key listeners from the focus controller's previous tab-title
                    // views before the list is replaced with the header views, so the old views
                    // stop reacting to keys.
                    Iterator it = lobbyContentController.tabTitles.iterator();
                    while (it.hasNext()) {
                        ((View) it.next()).setOnKeyListener(null);
                    }
                    lobbyContentController.tabTitles = views;
                    // The new views get listeners right away only if the controller has already
                    // run its one-time setup in step 5; otherwise that setup installs them later.
                    if (lobbyContentController.pendingSync) {
                        lobbyContentController.installKeyListeners();
                    }
                }
                ViewDispatcher gmsVersion3 = lobbyActivity3.unusedHolder;
                if (gmsVersion3 != null) {
                    // Pulls the header sub-views out of the binding by casting its fields; each
                    // cast must match the header layout or it throws ClassCastException.
                    OpenIdProvider openIdProvider = (OpenIdProvider) ((ActionModeAdapter) gmsVersion3.target).content;
                    LinearLayout linearLayout2 = (LinearLayout) openIdProvider.clients;
                    LinearLayout linearLayout3 = (LinearLayout) openIdProvider.eventSink;
                    FocusBorderLayout focusBorderLayout2 = (FocusBorderLayout) openIdProvider.selectedState;
                    ImageView imageView2 = (ImageView) openIdProvider.stateFlow;
                    ImageView imageView3 = (ImageView) openIdProvider.receiver;
                    TextView textView2 = (TextView) openIdProvider.policy;
                    ToolbarMemberView toolbarMemberView2 = new ToolbarMemberView(linearLayout2, linearLayout3, focusBorderLayout2, imageView2, imageView3, textView2);
                    lobbyActivity3.focusListenerHolder = toolbarMemberView2;
                    // The toolbar member view built from those six views is kept on the activity
                    // and handed to the lobby start coroutine launcher.
                    LobbyStartCoroutineKt.launchLobbyStart(lobbyActivity3, toolbarMemberView2);
                }
                ViewDispatcher gmsVersion4 = lobbyActivity3.unusedHolder;
                if (gmsVersion4 != null) {
                    // Four dp converted to pixels; the same value is the focus effect amount for
                    // the member area and for both header buttons.
                    float y = ViewFocusFinder.dpToPx(4);
                    LinearLayout linearLayout4 = (LinearLayout) ((OpenIdProvider) ((ActionModeAdapter) gmsVersion4.target).content).clients;
                    ViewFocusFinder.attachFocusEffect(linearLayout4, y, new ChromeRunnable(lobbyActivity3, 1), 2);
                    MyGamesView myGamesView = new MyGamesView();
                    myGamesView.add(gmsVersion4.primaryButton());
                    myGamesView.add(gmsVersion4.secondaryButton());
                    // The two buttons are collected into a list, and each gets the focus effect
                    // without the extra callback that the member area receives.
                    ListIterator listIterator = myGamesView.build().listIterator(0);
                    while (listIterator.hasNext()) {
                        View view2 = (View) listIterator.next();
                        ViewFocusFinder.attachFocusEffect(view2, y, null, 2);
                    }
                }
                ActionModeAdapter gmsVersion5 = lobbyActivity3.headerBinding;
                if (gmsVersion5 == null) {
                    ObjectUtils.throwUninitialized("headerBinding");
                    throw null;
                }
                LinearLayout linearLayout5 = (LinearLayout) gmsVersion5.content;
                LobbyWifiStatusBinder lobbyWifiStatusBinder = new LobbyWifiStatusBinder(linearLayout5);
                Context context2 = linearLayout5.getContext();
                Context applicationContext = context2.getApplicationContext();
                // getClass() is called only so that a null application context fails here with a
                // NullPointerException.
                applicationContext.getClass();
                // Sets visibility once immediately; registering the binder as a lifecycle observer
                // lets it follow the activity's later lifecycle events.
                lobbyWifiStatusBinder.updateVisibility(applicationContext);
                lobbyActivity3.getLifecycle().addObserver(lobbyWifiStatusBinder);
                LinearLayout primaryButton = headerViews.primaryButton();
                // Each of the three header targets gets one ClickRunnable, used both as its click
                // listener and inside a KeyEnterListener, so the click and key paths run the same
                // action.
                ClickRunnable ClickRunnableVar2 = new ClickRunnable(primaryButton, 1);
                primaryButton.setOnClickListener(ClickRunnableVar2);
                primaryButton.setOnKeyListener(new KeyEnterListener(ClickRunnableVar2, 2, primaryButton));
                LinearLayout linearLayout6 = (LinearLayout) ((OpenIdProvider) ((ActionModeAdapter) headerViews.target).content).clients;
                ClickRunnable ClickRunnableVar3 = new ClickRunnable(linearLayout6, 2);
                linearLayout6.setOnClickListener(ClickRunnableVar3);
                linearLayout6.setOnKeyListener(new KeyEnterListener(ClickRunnableVar3, 3, linearLayout6));
                LinearLayout secondaryButton = headerViews.secondaryButton();
                ClickRunnable ClickRunnableVar4 = new ClickRunnable(secondaryButton, 0);
                secondaryButton.setOnClickListener(ClickRunnableVar4);
                secondaryButton.setOnKeyListener(new KeyEnterListener(ClickRunnableVar4, 1, secondaryButton));
                LobbyTabFocusController LobbyCont = lobbyActivity3.focusCoordinator;
                // Installs the controller's key listeners again after the header key listeners
                // above were set, and again only when the controller's one-time setup has already
                // run.
                if (LobbyCont != null && LobbyCont.pendingSync) {
                    LobbyCont.installKeyListeners();
                }
                LobbyPerfTracker.INSTANCE.markMilestone("lobby_deferred_chrome_end");
                // pendingFlag lets only the first pass through this step post step 2. Posting to
                // the root view defers step 2 to a later turn of the main loop, after this step
                // has returned.
                if (!lobbyActivity3.pendingFlag) {
                    lobbyActivity3.pendingFlag = true;
                    ActionModeAdapter gmsVersion7 = lobbyActivity3.binding;
                    if (gmsVersion7 != null) {
                        ((FrameLayout) gmsVersion7.root).post(new LobbyChromeTask(lobbyActivity3, 2));
                        return;
                    }
                    ObjectUtils.throwUninitialized("binding");
                    throw null;
                }
                return;
            case 2:
                LobbyActivity lobbyActivity4 = this.activity;
                int i15 = LobbyActivity.DEFAULT_ZERO;
                LobbyPerfTracker lobbyPerfTracker2 = LobbyPerfTracker.INSTANCE;
                // Step 2 runs only after step 1 has posted it; its two milestones bracket the
                // controller status wiring.
                lobbyPerfTracker2.markMilestone("lobby_deferred_controller_chrome_start");
                ActionModeAdapter gmsVersion8 = lobbyActivity4.headerBinding;
                if (gmsVersion8 != null) {
                    // Binds a status controller from the header and keeps it as headerAnimator;
                    // the coroutine below receives the same holder.
                    MultiStateHolder multiStateHolder = ProfileUtils.bindStatusController(gmsVersion8);
                    lobbyActivity4.headerAnimator = multiStateHolder;
                    AppGraph zlAppGraph = AppGraph.collectionFactoryTwelve;
                    Context context3 = lobbyActivity4.getApplicationContext();
                    context3.getClass();
                    // Initializes the app graph with the application context. If the graph still
                    // reports uninitialized, the step logs and returns, which leaves tab styling
                    // deferred and step 3 never posted.
                    zlAppGraph.initialize(context3);
                    if (!AppGraph.initialized) {
                        Log2.error("ZlAppGraph.init(context) must be called first");
                        return;
                    }
                    ContentAdapter controllerConnectionStatusSource = AppGraph.controllerConnectionStatusSource;
                    if (controllerConnectionStatusSource != null) {
                        // Launches a coroutine in the activity's scope with the connection status
                        // source and the status holder. A null source fails through
                        // throwUninitialized instead.
                        Coroutines.launch(Coroutines.scopeOf(lobbyActivity4), null, new ActionCoroutine(lobbyActivity4, controllerConnectionStatusSource, multiStateHolder, null, 4), 3);
                        lobbyPerfTracker2.markMilestone("lobby_deferred_controller_chrome_end");
                        TabStyleHelper tabStyleHelper2 = lobbyActivity4.tabStyleHelper;
                        if (tabStyleHelper2 != null) {
                            // Leaves the deferred state set in step 1 and applies the style now,
                            // unless the helper has been disposed. Without a helper this whole
                            // block is skipped.
                            tabStyleHelper2.setDeferred(false);
                            TabStyleHelper tabStyleHelper3 = lobbyActivity4.tabStyleHelper;
                            if (tabStyleHelper3 != null) {
                                if (!tabStyleHelper3.disposed) {
                                    tabStyleHelper3.apply();
                                }
                            } else {
                                ObjectUtils.throwUninitialized("tabStyleHelper");
                                throw null;
                            }
                        }
                        GuardedLeanbackViewPager viewPager4 = lobbyActivity4.viewPager;
                        if (viewPager4 != null) {
                            // Step 3 is posted to the pager, so without a pager the chain ends
                            // here without an error.
                            viewPager4.post(new LobbyChromeTask(lobbyActivity4, 3));
                            return;
                        }
                        return;
                    }
                    ObjectUtils.throwUninitialized("controllerConnectionStatusSource");
                    throw null;
                }
                ObjectUtils.throwUninitialized("headerBinding");
                throw null;
            case 3:
                LobbyActivity lobbyActivity5 = this.activity;
                GuardedLeanbackViewPager viewPager6 = lobbyActivity5.viewPager;
                if (viewPager6 != null) {
                    // Keeps one page retained on each side of the current page, the same limit
                    // step 5 sets when the pager is mounted.
                    viewPager6.setOffscreenPageLimit(1);
                    GuardedLeanbackViewPager viewPager62 = lobbyActivity5.viewPager;
                    if (viewPager62 != null) {
                        viewPager62.getOffscreenPageLimit();
                        LobbyPagerAdapter lobbyPagerAdapter3 = lobbyActivity5.pagerAdapter;
                        if (lobbyPagerAdapter3 != null) {
                            lobbyPagerAdapter3.pages.size();
                            // WarmupGate.started is static, so only the first run to flip it
                            // posts the pending task. If no task is pending at that moment, later
                            // runs still post nothing.
                            if (WarmupGate.started.compareAndSet(false, true)) {
                                AppStartupTask startupEntry = WarmupGate.pending;
                                if (startupEntry != null) {
                                    Looper mainLooper = Looper.getMainLooper();
                                    // The pending startup task runs on the main looper through a
                                    // new Handler, after the current message has finished.
                                    new Handler(mainLooper).post(new DeferredRunnable(startupEntry, 5));
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        ObjectUtils.throwUninitialized("pagerAdapter");
                        throw null;
                    }
                    ObjectUtils.throwUninitialized("viewPager");
                    throw null;
                }
                ObjectUtils.throwUninitialized("viewPager");
                throw null;
            // Step 4 restores a pending page only when both the pager and the adapter exist.
            // Otherwise it goes straight to the refresh, the featured update and the reveal below.
            case 4:
                LobbyActivity lobbyActivity6 = this.activity;
                if (lobbyActivity6.viewPager != null) {
                    LobbyPagerAdapter lobbyPagerAdapter4 = lobbyActivity6.pagerAdapter;
                    if (lobbyPagerAdapter4 != null) {
                        int index = lobbyPagerAdapter4.pendingIndex();
                        GuardedLeanbackViewPager viewPager7 = lobbyActivity6.viewPager;
                        if (viewPager7 != null) {
                            int currentItem2 = viewPager7.getCurrentItem();
                            // A negative pending index means none is pending, so the current page
                            // is kept. For example, pending -1 with current page 2 gives index 2,
                            // and no page change happens.
                            if (index < 0) {
                                index = currentItem2;
                            }
                            if (index >= 0) {
                                GuardedLeanbackViewPager viewPager8 = lobbyActivity6.viewPager;
                                if (viewPager8 != null) {
                                    // Only a different page is selected. For example, pending 3
                                    // with current page 1 moves the pager to 3 without smooth
                                    // scrolling and sets both the tab row's selected and focused
                                    // index to 3.
                                    if (viewPager8.getCurrentItem() != index) {
                                        GuardedLeanbackViewPager viewPager9 = lobbyActivity6.viewPager;
                                        if (viewPager9 != null) {
                                            viewPager9.setCurrentItem(index, false);
                                            TvMemoryTabRow tvMemoryTabRow4 = lobbyActivity6.lobbyTabRow;
                                            if (tvMemoryTabRow4 != null) {
                                                tvMemoryTabRow4.setSelectedIndex(index);
                                                TvMemoryTabRow tvMemoryTabRow5 = lobbyActivity6.lobbyTabRow;
                                                if (tvMemoryTabRow5 != null) {
                                                    tvMemoryTabRow5.setFocusedIndex(index);
                                                    LobbyPagerAdapter lobbyPagerAdapter5 = lobbyActivity6.pagerAdapter;
                                                    if (lobbyPagerAdapter5 != null) {
                                                        lobbyPagerAdapter5.pages.size();
                                                    } else {
                                                        ObjectUtils.throwUninitialized("pagerAdapter");
                                                        throw null;
                                                    }
                                                } else {
                                                    ObjectUtils.throwUninitialized("lobbyTabRow");
                                                    throw null;
                                                }
                                            } else {
                                                ObjectUtils.throwUninitialized("lobbyTabRow");
                                                throw null;
                                            }
                                        } else {
                                            ObjectUtils.throwUninitialized("viewPager");
                                            throw null;
                                        }
                                    }
                                } else {
                                    ObjectUtils.throwUninitialized("viewPager");
                                    throw null;
                                }
                            }
                        } else {
                            ObjectUtils.throwUninitialized("viewPager");
                            throw null;
                        }
                    }
                }
                // The refresh event is sent on every path through step 4 that does not throw,
                // whether or not a page was restored.
                lobbyActivity6.dispatchEvent(TabAction.REFRESH);
                GuardedLeanbackViewPager viewPager10 = lobbyActivity6.viewPager;
                if (viewPager10 != null) {
                    // The featured items are read from the view model's current UI state at this
                    // moment, not observed.
                    List list = ((FeaturedState) lobbyActivity6.getLobbyViewModel().uiState.getValue()).featuredItems;
                    // The background adapter receives the featured list only while the featured
                    // area is shown. The TabIsFeatured event below is sent in either case, as long
                    // as the pager exists.
                    if (lobbyActivity6.featuredShown) {
                        lobbyActivity6.getFeaturedController();
                        FeaturedBackgroundAdapter featuredBackgroundAdapter2 = lobbyActivity6.featuredBackgroundAdapter;
                        if (featuredBackgroundAdapter2 != null) {
                            featuredBackgroundAdapter2.setFeaturedItems(list);
                        } else {
                            ObjectUtils.throwUninitialized("featuredBackgroundAdapter");
                            throw null;
                        }
                    }
                    GuardedLeanbackViewPager viewPager11 = lobbyActivity6.viewPager;
                    if (viewPager11 != null) {
                        int currentItem3 = viewPager11.getCurrentItem();
                        lobbyActivity6.dispatchEvent(new TabIsFeatured(lobbyActivity6.isFeaturedTab(currentItem3)));
                    } else {
                        ObjectUtils.throwUninitialized("viewPager");
                        throw null;
                    }
                }
                // Every path through step 4 that does not throw ends by scheduling the initial
                // reveal, including the path where no pager exists.
                lobbyActivity6.scheduleInitialReveal();
                return;
            case 5:
                LobbyActivity lobbyActivity7 = this.activity;
                // Once the tab row and pager are mounted, a repeated step 5 only flushes the
                // queued runnables and never inflates again.
                if (lobbyActivity7.mountReady) {
                    lobbyActivity7.flushPendingRunnables();
                    return;
                }
                LobbyPerfTracker lobbyPerfTracker3 = LobbyPerfTracker.INSTANCE;
                lobbyPerfTracker3.markMilestone("lobby_tab_pager_inflate_start");
                ActionModeAdapter gmsVersion9 = lobbyActivity7.binding;
                if (gmsVersion9 != null) {
                    FrameLayout frameLayout2 = (FrameLayout) gmsVersion9.root;
                    // The tab row may already be in the layout. Only when it is absent is the stub
                    // replaced, either by a preinflated row or by inflating the stub.
                    TvMemoryTabRow tvMemoryTabRow6 = (TvMemoryTabRow) frameLayout2.findViewById(R.id.lobby_tab_layout);
                    if (tvMemoryTabRow6 == null) {
                        ViewStub viewStub3 = (ViewStub) frameLayout2.findViewById(R.id.lobby_tab_layout_stub);
                        if (viewStub3 == null) {
                            Log2.error("lobby_tab_layout_stub missing");
                            return;
                        }
                        CardPrewarmController preinflateLibrary2 = LobbyTabPreinflater.tabController;
                        FilterKind filterKind = FilterKind.PRIMARY;
                        // Takes a preinflated view for the PRIMARY filter; anything that is not a
                        // TvMemoryTabRow counts as a miss.
                        View preinflatedView = LobbyTabPreinflater.tabController.takeView(filterKind);
                        if (!(preinflatedView instanceof TvMemoryTabRow)) {
                            tvMemoryTabRow6 = null;
                        } else {
                            tvMemoryTabRow6 = (TvMemoryTabRow) preinflatedView;
                        }
                        if (tvMemoryTabRow6 != null) {
                            ViewParent parent2 = viewStub3.getParent();
                            ViewGroup viewGroup2 = null;
                            if ((parent2 instanceof ViewGroup)) {
                                viewGroup2 = (ViewGroup) parent2;
                            }
                            if (viewGroup2 == null) {
                                Log2.error("ViewStub parent missing");
                                return;
                            }
                            // Replaces the stub by hand: its position and layout params are read
                            // before it is removed. The row then takes the stub's target id and
                            // slot, and uses default params when the stub has none.
                            int index3 = viewGroup2.indexOfChild(viewStub3);
                            ViewGroup.LayoutParams e5 = viewStub3.getLayoutParams();
                            viewGroup2.removeView(viewStub3);
                            tvMemoryTabRow6.setId(R.id.lobby_tab_layout);
                            if (e5 != null) {
                                viewGroup2.addView(tvMemoryTabRow6, index3, e5);
                            } else {
                                viewGroup2.addView(tvMemoryTabRow6, index3);
                            }
                            lobbyPerfTracker3.markMilestone("lobby_tab_row_preinflate_hit");
                            Context context4 = frameLayout2.getContext();
                            context4.getClass();
                            // After a hit, the preinflater is asked to prepare PRIMARY tabs again
                            // for this root.
                            LobbyTabPreinflater.preinflateTabs(context4, frameLayout2, ListUtils.listOf(filterKind), null);
                        } else {
                            lobbyPerfTracker3.markMilestone("lobby_tab_row_preinflate_miss");
                            // On a miss the stub inflates its own layout; the cast assumes that
                            // layout is a TvMemoryTabRow.
                            View tvMemoryTabRow7 = viewStub3.inflate();
                            tvMemoryTabRow6 = (TvMemoryTabRow) tvMemoryTabRow7;
                        }
                    }
                    lobbyActivity7.lobbyTabRow = tvMemoryTabRow6;
                    ActionModeAdapter gmsVersion10 = lobbyActivity7.binding;
                    if (gmsVersion10 != null) {
                        View frameLayout3 = (FrameLayout) gmsVersion10.root;
                        // The pager is found, or inflated from its stub, in the same way but
                        // without a preinflate path; a missing stub logs and ends the step.
                        GuardedLeanbackViewPager viewPager12 = (GuardedLeanbackViewPager) frameLayout3.findViewById(R.id.lobby_view_pager);
                        if (viewPager12 == null) {
                            ViewStub viewStub4 = (ViewStub) frameLayout3.findViewById(R.id.lobby_view_pager_stub);
                            if (viewStub4 != null) {
                                View guardedLeanbackViewPager2 = viewStub4.inflate();
                                guardedLeanbackViewPager2.getClass();
                                viewPager12 = (GuardedLeanbackViewPager) guardedLeanbackViewPager2;
                            } else {
                                Log2.error("lobby_view_pager_stub missing");
                                return;
                            }
                        }
                        lobbyActivity7.viewPager = viewPager12;
                        // The pager clips its children and padding. The loop below turns clipping
                        // off on the tab row and on every ancestor up to the root, so the tab row
                        // can draw beyond its own bounds.
                        viewPager12.setClipChildren(true);
                        GuardedLeanbackViewPager guardedLeanbackViewPager3 = lobbyActivity7.viewPager;
                        if (guardedLeanbackViewPager3 != null) {
                            guardedLeanbackViewPager3.setClipToPadding(true);
                            // mountReady is set before the rest of the setup, so any later step 5
                            // takes the flush branch even if this run throws further down.
                            lobbyActivity7.mountReady = true;
                            lobbyPerfTracker3.markMilestone("lobby_tab_pager_inflate_end");
                            TvMemoryTabRow tvMemoryTabRow8 = lobbyActivity7.lobbyTabRow;
                            if (tvMemoryTabRow8 != null) {
                                androidx.fragment.app.FragmentManager fragmentManager = lobbyActivity7.getSupportFragmentManager();
                                lobbyActivity7.pagerAdapter = new LobbyPagerAdapter(fragmentManager);
                                GuardedLeanbackViewPager viewPager5 = lobbyActivity7.viewPager;
                                if (viewPager5 != null) {
                                    viewPager5.setOffscreenPageLimit(1);
                                    // The tab row gets the activity's navigationQueue as its index
                                    // cache and the key lobby.primaryTab, and selects a tab when
                                    // it gains focus.
                                    tvMemoryTabRow8.indexCache = lobbyActivity7.navigationQueue;
                                    tvMemoryTabRow8.persistKey = "lobby.primaryTab";
                                    tvMemoryTabRow8.setVisualSpec(TabVisualSpec.Primary);
                                    tvMemoryTabRow8.setSelectOnFocus(true);
                                    TabStyleHelper tabStyleHelper4 = new TabStyleHelper(lobbyActivity7, tvMemoryTabRow8);
                                    for (ViewParent parent3 = tvMemoryTabRow8.getParent(); (parent3 instanceof ViewGroup); parent3 = parent3.getParent()) {
                                        ViewGroup viewGroup3 = (ViewGroup) parent3;
                                        viewGroup3.setClipChildren(false);
                                        viewGroup3.setClipToPadding(false);
                                    }
                                    tvMemoryTabRow8.setClipChildren(false);
                                    tvMemoryTabRow8.setClipToPadding(false);
                                    // The style helper listens to focus changes across the whole
                                    // window. Unless it is disposed, it queues its apply task on
                                    // the tab row, removing any earlier post first so that at most
                                    // one stays queued.
                                    tabStyleHelper4.activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(tabStyleHelper4.focusListener);
                                    TaskRunner taskRunner4 = tabStyleHelper4.applyTask;
                                    View view5 = tabStyleHelper4.tabRow;
                                    if (!tabStyleHelper4.disposed) {
                                        view5.removeCallbacks(taskRunner4);
                                        view5.post(taskRunner4);
                                    }
                                    lobbyActivity7.tabStyleHelper = tabStyleHelper4;
                                    LobbyActivityHandler childContinuationListener = new LobbyActivityHandler(lobbyActivity7, 0);
                                    lobbyActivity7.focusAdapter = new PageChangeListener2(childContinuationListener);
                                    GuardedLeanbackViewPager viewPager13 = lobbyActivity7.viewPager;
                                    if (viewPager13 != null) {
                                        viewPager13.addOnPageChangeListener(new LobbyPageListener(lobbyActivity7, 1));
                                        lobbyActivity7.syncTabs(false);
                                        lobbyPerfTracker3.markMilestone("lobby_setupTabs_end");
                                        FeaturedViewModel lobbyViewModel4 = lobbyActivity7.getLobbyViewModel();
                                        // Marking the view model loaded lets a featured result
                                        // cached before the tabs existed be applied now. The
                                        // result is cleared from the cache either way, and applied
                                        // only if the throttle still treats its request id as
                                        // current, so a stale result is dropped.
                                        lobbyViewModel4.loaded = true;
                                        PendingFeaturedApply pendingFeaturedApply3 = lobbyViewModel4.tabsCache;
                                        if (pendingFeaturedApply3 != null) {
                                            lobbyViewModel4.tabsCache = null;
                                            if (lobbyViewModel4.throttle.isCurrent(pendingFeaturedApply3.requestId)) {
                                                lobbyPerfTracker3.markMilestone("featured_load_done");
                                                lobbyViewModel4.applyFeaturedUi(pendingFeaturedApply3.ui, pendingFeaturedApply3.source, pendingFeaturedApply3.requestId);
                                            }
                                        }
                                        ActionProvider actionProvider2 = new ActionProvider(lobbyActivity7, 2);
                                        lobbyActivity7.impressionTracker = new TabTracker(actionProvider2);
                                        TvMemoryTabRow tvMemoryTabRow9 = lobbyActivity7.lobbyTabRow;
                                        if (tvMemoryTabRow9 != null) {
                                            GuardedLeanbackViewPager viewPager14 = lobbyActivity7.viewPager;
                                            if (viewPager14 != null) {
                                                ActionProvider actionProvider22 = new ActionProvider(lobbyActivity7, 0);
                                                ActionProvider actionProvider3 = new ActionProvider(lobbyActivity7, 1);
                                                LobbyActivityHandler lobbyActivityHandler2 = new LobbyActivityHandler(lobbyActivity7, 1);
                                                LobbyActivityHandler lobbyActivityHandler3 = new LobbyActivityHandler(lobbyActivity7, 2);
                                                // A new focus controller is created each time. Its
                                                // one-time setup runs only while pendingSync is
                                                // false, and setting pendingSync to true is what
                                                // lets step 1 reinstall key listeners on the header
                                                // views.
                                                LobbyTabFocusController lobbyContentController46 = new LobbyTabFocusController(lobbyActivity7, tvMemoryTabRow9, viewPager14, actionProvider22, actionProvider3, lobbyActivityHandler2, lobbyActivityHandler3);
                                                lobbyActivity7.focusCoordinator = lobbyContentController46;
                                                if (!lobbyContentController46.pendingSync) {
                                                    lobbyContentController46.pendingSync = true;
                                                    // The pager itself cannot take focus and gets a
                                                    // fixed descendant focusability; the tab row reports
                                                    // edge focus moves to the controller.
                                                    viewPager14.setFocusable(false);
                                                    viewPager14.setFocusableInTouchMode(false);
                                                    viewPager14.setDescendantFocusability(262144);
                                                    tvMemoryTabRow9.setSelectOnFocus(true);
                                                    tvMemoryTabRow9.setEdgeCallback(new DelegatingListener(19, lobbyContentController46));
                                                    tvMemoryTabRow9.setEdgeFocusHandler(new SwitchFunction(12, lobbyContentController46));
                                                    lobbyActivity7.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(lobbyContentController46.pageChangeListener);
                                                    lobbyContentController46.installKeyListeners();
                                                    viewPager14.addOnPageChangeListener(lobbyContentController46.tabSelectListener);
                                                    lobbyContentController46.syncFocusability();
                                                }
                                                // Tabs that arrived before the mount are taken,
                                                // cleared and mounted once here. tabRevealDone
                                                // prevents a second mount, although the list is
                                                // still cleared.
                                                List tabList37 = lobbyActivity7.tabList;
                                                if (tabList37 != null) {
                                                    lobbyActivity7.tabList = null;
                                                    if (!lobbyActivity7.tabRevealDone) {
                                                        lobbyActivity7.mountTabs(tabList37);
                                                        lobbyActivity7.tabRevealDone = true;
                                                    }
                                                }
                                                // Flushes the runnables queued while the mount was
                                                // pending, the same call the early branch makes.
                                                lobbyActivity7.flushPendingRunnables();
                                                return;
                                            }
                                            ObjectUtils.throwUninitialized("viewPager");
                                            throw null;
                                        }
                                        ObjectUtils.throwUninitialized("lobbyTabRow");
                                        throw null;
                                    }
                                    ObjectUtils.throwUninitialized("viewPager");
                                    throw null;
                                }
                                ObjectUtils.throwUninitialized("viewPager");
                                throw null;
                            }
                            ObjectUtils.throwUninitialized("lobbyTabRow");
                            throw null;
                        }
                        ObjectUtils.throwUninitialized("viewPager");
                        throw null;
                    }
                    ObjectUtils.throwUninitialized("binding");
                    throw null;
                }
                ObjectUtils.throwUninitialized("binding");
                throw null;
            // Any other mode only schedules the initial reveal.
            default:
                int i16 = LobbyActivity.DEFAULT_ZERO;
                this.activity.scheduleInitialReveal();
                return;
        }
    }

    /**
     * Step number read by run(); it is fixed at construction.
     */
    public final int mode;
    /**
     * Activity that every step works on; follow-up steps posted from here reuse it.
     */
    public final LobbyActivity activity;

}
