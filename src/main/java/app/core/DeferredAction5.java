/*
 * Packs a deferred action into one object: a kind chosen at construction plus two untyped
 * operands, run later through execute2. The branches fall into a few groups: app-exit teardown
 * (kinds 0 and 2), binding of lobby section rows (1, 11, 19, and the default), toast overlay
 * bookkeeping (4 and 5), and navigation or cleanup callbacks. Several branches touch shared static
 * state: AnalyticsConfig, DongleManager, AppGraph and GameInputBridgeService. Some actions chain
 * into others: kind 4 builds a kind-5 action as a list-commit callback, and kind 20 runs another
 * DeferredAction5. Most branches return Unit. Kinds 1 and 9 return the delegated call's result,
 * and kind 14 returns null when navigation is not installed.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sylatro.usbandroidplayer.USB_JS_Dongle;
import com.umeng.analytics.MobclickAgent;
import com.mivivia.android.R;
import com.mivivia.android.WpsApplication;
import com.mivivia.android.auth.H5ConfigInjector;
import com.mivivia.android.auth.MemberCenterWebViewActivity;
import com.mivivia.android.core.ui.tv.widget.TvHorizontalGridView;
import com.mivivia.android.feature.controller.bridge.GameInputBridgeService;
import com.mivivia.android.feature.gamedetail.GameDetailActivity;
import com.mivivia.android.feature.lobby.LobbyActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * One Task whose execute2 (and so invoke) runs one of 23 actions chosen by kind. Each kind casts
 * primary and secondary to its own types. A kind above 21 falls to the default branch, so a
 * mismatched pair fails with ClassCastException only when it runs.
 */
public final class DeferredAction5 implements Clock {
    /**
     * Fixed for the object's life. No check ties it to the runtime types of primary and secondary.
     */
    public final int kind;
    /**
     * Its type depends on kind: an Application, a view holder, a controller, a Context, and so on.
     */
    public final Object primary;
    /**
     * The second operand, cast per kind. In kinds 0 and 2 it is an optional Task that may be null.
     */
    public final Object secondary;

    /**
     * Each call repeats the chosen action's side effects. Nothing records that an action already
     * ran.
     */
    @Override
    public final Object execute2() {
        Object obj = null;
        switch (this.kind) {
            case 0:
                Application application = (Application) this.primary;
                Task clock = (Task) this.secondary;
                PageTracker pageTracker = PageTracker.INSTANCE;
                // The exit is tracked before the analytics SDK is told the process is going away,
                // so the event is recorded first.
                PageTracker.track("back_exit");
                Handler handler = AnalyticsReporter.mainHandler;
                // Checking initialized and calling onKillProcess under the same lock keeps them
                // consistent with other code that changes that flag while holding
                // AnalyticsConfig.lock.
                synchronized (AnalyticsConfig.lock) {
                    if (AnalyticsConfig.initialized) {
                        MobclickAgent.onKillProcess(application);
                        Log2.log(4, "UmengInit", "onKillProcess invoked", null);
                    }
                }
                // The follow-up task runs after the analytics flush and is skipped when null.
                if (clock != null) {
                    clock.invoke();
                }
                return Unit.INSTANCE;
            case 1:
                // The binding's primary view is the section's root LinearLayout, and its secondary
                // is the horizontal card grid.
                CategorySectionHolder featuredCategoryHolder = (CategorySectionHolder) ((Presenter.ViewHolder) this.primary);
                CategoryShortcuts categorySection = (CategoryShortcuts) this.secondary;
                ZlMultiHelper zlMultiHelper = featuredCategoryHolder.binding;
                LinearLayout linearLayout = (LinearLayout) zlMultiHelper.primary;
                Context context = linearLayout.getContext();
                int dimensionPixelSize = linearLayout.getResources().getDimensionPixelSize(R.dimen.featured_category_section_spacing);
                ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
                ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
                // The margin is written only when it differs, because setLayoutParams requests a
                // new layout each time it is called.
                if (marginLayoutParams != null && marginLayoutParams.topMargin != dimensionPixelSize) {
                    marginLayoutParams.topMargin = dimensionPixelSize;
                    linearLayout.setLayoutParams(marginLayoutParams);
                }
                int dimensionPixelSize2 = context.getResources().getDimensionPixelSize(R.dimen.featured_card_spacing);
                // Clicks on a card are routed through a kind-2 SwitchFunction that holds this
                // section.
                featuredCategoryHolder.onItemClick = new SwitchFunction(2, categorySection);
                FeatureLogger featureLogger = RowBinder.holders;
                // The section's items fill the grid with the card spacing as the gap. The bindRow
                // result becomes this action's return value.
                return RowBinder.bindRow(linearLayout, (TvHorizontalGridView) zlMultiHelper.secondary, categorySection.items, featuredCategoryHolder.cardListener, ViewFocusFinder.clampedDimension(context, R.dimen.category_button_height, 4), 4, dimensionPixelSize2);
            case 2:
                // Releases the USB dongle and stops background services before the app exits.
                Task clock2 = (Task) this.secondary;
                Context context2 = (WpsApplication) this.primary;
                // The caller's task runs first, before any dongle or service teardown.
                if (clock2 != null) {
                    clock2.invoke();
                }
                DongleManager dongleManager = DongleManager.INSTANCE;
                // All dongle flags and jobs change under the DongleManager monitor, so other code
                // synchronized on it never sees a half-released state.
                synchronized (dongleManager) {
                    // All three flags are set together, marking the dongle as released for exit,
                    // for games and for background use.
                    DongleManager.appExiting = true;
                    DongleManager.releasedForGame = true;
                    DongleManager.releasedForBackground = true;
                    kotlinx.coroutines.Job coroutineJob = DongleManager.gameWatchJob;
                    if (coroutineJob != null) {
                        // The watch job is cancelled and then dropped, so a later release does not
                        // cancel it twice.
                        coroutineJob.cancel(null);
                    }
                    DongleManager.gameWatchJob = null;
                    dongleManager.cancelJobs();
                    USB_JS_Dongle uSB_JS_Dongle = DongleManager.dongle;
                    if (uSB_JS_Dongle != null) {
                        // This step is skipped when no dongle exists. Otherwise the dongle is
                        // force-uninitialised and the operation logged before the plain disconnect
                        // below.
                        dongleManager.forceUninitBleUsbDongle(uSB_JS_Dongle, "forceReleaseForAppExit");
                        dongleManager.logDongleOp("Disconnect_Device", "from=forceReleaseForAppExit");
                    }
                    // The dongle is read again here, and the disconnect is wrapped so that a throw
                    // becomes a Failure2. That failure is logged instead of aborting the rest of
                    // the teardown.
                    try {
                        USB_JS_Dongle uSB_JS_Dongle2 = DongleManager.dongle;
                        if (uSB_JS_Dongle2 != null) {
                            uSB_JS_Dongle2.Disconnect_Device();
                            obj = Unit.INSTANCE;
                        } else {
                            obj = null;
                        }
                    } catch (Throwable th) {
                        obj = new Failure2(th);
                    }
                    Throwable exceptionOf = ResultValue.exceptionOf(obj);
                    if (exceptionOf != null) {
                        Log2.log(6, "WpsUdpDiag", "Dongle.forceReleaseForAppExit failed", exceptionOf);
                    }
                    // Unlike the disconnect, a graph that was never initialised throws out of
                    // execute2 while still inside the monitor. The service stop and socket
                    // teardown below are then skipped.
                    if (!AppGraph.initialized) {
                        throw new IllegalStateException("ZlAppGraph.init(context) must be called first");
                    }
                    ActionModeAdapter actionModeAdapter = AppGraph.connectionStore;
                    if (actionModeAdapter != null) {
                        // The connection repository is published as fully disconnected, with all
                        // three flags false.
                        actionModeAdapter.update(new UsbDongleConnectionState(false, false, false));
                        Log2.log(4, "WpsUdpDiag", "Dongle.forceReleaseForAppExit", null);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("usbDongleConnectionRepository");
                        throw null;
                    }
                }
                GameInputBridgeService gameInputBridgeService = GameInputBridgeService.instance;
                // The deferred-start flag is cleared before stopService so no foreground retry
                // starts the service again.
                GameInputBridgeService.bound = false;
                Context applicationContext = context2.getApplicationContext();
                Intent intent = new Intent("com.mivivia.android.action.GAME_INPUT_BRIDGE");
                // The intent names the service class explicitly, so stopService targets this app's
                // bridge service whatever the action string resolves to.
                intent.setClassName(applicationContext.getPackageName(), "com.mivivia.android.feature.controller.bridge.GameInputBridgeService");
                context2.getApplicationContext().stopService(intent);
                AppUtil.logInfo("SVC_STOP", AppUtil.processInfo());
                try {
                    // init is called before the initialized check, so this path works even when
                    // the graph was not set up earlier.
                    AppGraph.init(context2);
                    if (!AppGraph.initialized) {
                        throw new IllegalStateException("ZlAppGraph.init(context) must be called first");
                    }
                    ApiGateway apiGateway = AppGraph.deviceSocketCoordinator;
                    if (apiGateway == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("deviceSocketCoordinator");
                        throw null;
                    }
                    // A failure to stop listening, including an uninitialised coordinator, is
                    // caught and logged. The completion log below still runs.
                    apiGateway.stopListening();
                    obj = Unit.INSTANCE;
                } catch (Throwable th2) {
                    obj = new Failure2(th2);
                }
                Throwable exceptionOf2 = ResultValue.exceptionOf(obj);
                if (exceptionOf2 != null) {
                    Log2.log(6, "WpsUdpDiag", "AppExitGate.teardown deviceSocket failed", exceptionOf2);
                }
                Log2.log(4, "WpsUdpDiag", "AppExitGate.teardown completed", null);
                return Unit.INSTANCE;
            case 3:
                // Both operands are passed straight to PlayerSlotController.showImmediately.
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.primary;
                PlayerSlotController toastPresenter = (PlayerSlotController) this.secondary;
                PlayerSlotController.showImmediately(atomicBoolean, toastPresenter);
                return Unit.INSTANCE;
            case 4:
                ToastController toastController2 = (ToastController) this.primary;
                String str = (String) this.secondary;
                // The toast's id is taken out of the exiting set before the count changes.
                toastController2.exitingIds.remove(str);
                int i2 = toastController2.inFlight;
                // The in-flight count never drops below zero. For example, 2 becomes 1 with
                // nothing submitted, and 1 becomes 0, which triggers the submit below. A count
                // already at 0 stays 0 and also submits.
                if (i2 > 0) {
                    toastController2.inFlight = i2 - 1;
                }
                if (toastController2.inFlight <= 0) {
                    toastController2.cancelScheduled();
                    List list = toastController2.pendingToasts;
                    if (list != null) {
                        // The same list object is handed to the kind-5 commit callback, so that
                        // callback can tell whether it is still the current list.
                        toastController2.store.submitList(list, new DeferredAction5(toastController2, 5, list));
                        View view = toastController2.recycler;
                        if (view != null) {
                            // After submitting, a kind-1 Scheduled is posted on the recycler. It
                            // runs on a later pass of the main loop, once the submit call has
                            // returned.
                            view.post(new Scheduled(toastController2, 1));
                        }
                    }
                }
                return Unit.INSTANCE;
            case 5:
                ToastController toastController3 = (ToastController) this.primary;
                List list2 = (List) this.secondary;
                Unit unit3 = Unit.INSTANCE;
                // The comparison is by reference: if pendingToasts was replaced before the commit
                // finished, this older commit logs nothing.
                if (toastController3.pendingToasts == list2) {
                    RecyclerView recyclerView = toastController3.recycler;
                    if (recyclerView != null) {
                        int size = list2.size();
                        int childCount = recyclerView.getChildCount();
                        int width = recyclerView.getWidth();
                        int height = recyclerView.getHeight();
                        int i3 = toastController3.inFlight;
                        // The log line gathers list size, child count, recycler size and in-flight
                        // count, and is written at error level under the CtrlToast tag.
                        StringBuilder v = HashUtils.builderOf("overlay_committed count=", " child=", size, " w=", childCount);
                        v.append(width).append(" h=").append(height).append(" inFlight=");
                        v.append(i3);
                        Log.e("CtrlToast", v.toString());
                    }
                }
                return unit3;
            case 6:
                Unit unit4 = Unit.INSTANCE;
                View view2 = (View) this.primary;
                FeaturedFragment gridFragment = (FeaturedFragment) this.secondary;
                if (view2 != null) {
                    TvHorizontalGridView horizontalGrid = ShadowChrome.findHorizontalGrid(view2);
                    if (horizontalGrid != null) {
                        int selectedPosition = horizontalGrid.getSelectedPosition();
                        // A negative selection is treated as the first item. For example, -1 with
                        // three hero games selects index 0.
                        if (selectedPosition < 0) {
                            selectedPosition = 0;
                        }
                        // With an empty heroGames list even index 0 fails this check, and the
                        // bad_index skip is recorded.
                        if (selectedPosition >= 0 && selectedPosition < gridFragment.heroGames.size()) {
                            Activity hostActivity = gridFragment.getActivity();
                            LobbyHost app = hostActivity instanceof LobbyHost ? (LobbyHost) hostActivity : null;
                            // The lobby background only changes when the hosting activity
                            // implements LobbyHost.
                            if (app != null) {
                                ((LobbyActivity) app).selectFeaturedBackground(selectedPosition);
                            }
                            GameUiModel gameUiModel = (GameUiModel) gridFragment.heroGames.get(selectedPosition);
                            try {
                                // A failed bind is turned into a Failure2 and then into null
                                // below, so a bad view records a bind_fail skip instead of
                                // throwing.
                                obj = HeroCarouselBinding.bind(view2);
                            } catch (Throwable th3) {
                                obj = new Failure2(th3);
                            }
                            HeroCarouselBinding heroCarouselBinding = (HeroCarouselBinding) (!(obj instanceof Failure2) ? obj : null);
                            if (heroCarouselBinding == null) {
                                ScrollTracker.instance.recordIfActive("hero_sync_bg_skip", "reason=bind_fail index=" + selectedPosition);
                            } else {
                                String heroLabel = "index=" + selectedPosition + " title=" + gameUiModel.title;
                                if (heroLabel.length() != 0) {
                                    " ".concat(heroLabel);
                                }
                                ScrollTracker scrollTracker = ScrollTracker.instance;
                                String indexLabel = StringBuilderUtils.joinNumber(selectedPosition, "index=");
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                // The timing is recorded in finally, so hero_header_bind is logged
                                // even if setting the text throws.
                                try {
                                    MediaUtils.setTitleAndSubtitle("featuredFragment", heroCarouselBinding.title, heroCarouselBinding.subtitle, gameUiModel.title, gameUiModel.subtitle, false);
                                } finally {
                                    HashUtils.recordElapsed(elapsedRealtime, scrollTracker, "hero_header_bind", indexLabel);
                                }
                            }
                        } else {
                            gridFragment.heroGames.size();
                            ScrollTracker.instance.recordIfActive("hero_sync_bg_skip", "reason=bad_index index=" + selectedPosition);
                        }
                    }
                }
                return unit4;
            case 7:
                FullscreenPreviewController fullscreenPreviewController = (FullscreenPreviewController) this.primary;
                ViewPager viewPager = (ViewPager) this.secondary;
                // This does nothing when the preview is closing or hidden, so a late callback
                // cannot re-show the pager.
                if (!fullscreenPreviewController.closing && fullscreenPreviewController.isVisible()) {
                    // 0 is View.VISIBLE.
                    viewPager.setVisibility(0);
                    fullscreenPreviewController.stopImageTransition();
                }
                return Unit.INSTANCE;
            case 8:
                ConnectionState2 connectionState2 = (ConnectionState2) this.primary;
                Task clock3 = (Task) this.secondary;
                // The flag is set before the task runs, so the task already sees it as true.
                connectionState2.value = true;
                clock3.invoke();
                return Unit.INSTANCE;
            case 9:
                GameLibraryFragment gameLibraryFragment = (GameLibraryFragment) this.primary;
                RecyclerView recyclerView2 = (RecyclerView) this.secondary;
                CardState hwLayerPolicy = GameLibraryFragment.layerPolicy;
                // Returns whatever restoreContent returns for the recycler.
                return gameLibraryFragment.restoreContent(recyclerView2);
            case 10:
                GameLibraryAdapter gameLibraryAdapter = (GameLibraryAdapter) this.primary;
                List list3 = (List) this.secondary;
                CardState hwLayerPolicy2 = GameLibraryFragment.layerPolicy;
                // Rows are read from the adapter's current items before they are replaced below.
                ArrayList list4 = gameLibraryAdapter.items;
                ArrayList arrayList = new ArrayList();
                // Only GameRow entries keep their game. Other row types in items are ignored.
                for (Object obj2 : list4) {
                    if (obj2 instanceof GameRow) {
                        arrayList.add(obj2);
                    }
                }
                ArrayList arrayList2 = new ArrayList(CollectionUtils2.firstN(arrayList, 10));
                // Each GameRow contributes its data object, in the order the rows appear.
                for (Object obj3 : arrayList) {
                    arrayList2.add(((GameRow) obj3).data);
                }
                // The games already shown follow the incoming header rows in a single submit.
                gameLibraryAdapter.setItems(ActivityUtils.mergeItems(list3, arrayList2));
                return Unit.INSTANCE;
            case 11:
                ContentSectionHolder gameTopicHolder = (ContentSectionHolder) ((Presenter.ViewHolder) this.primary);
                GameTopics topicSection = (GameTopics) this.secondary;
                Context context3 = gameTopicHolder.binding.root.getContext();
                LinearLayout linearLayout2 = gameTopicHolder.binding.root;
                int dimensionPixelSize3 = linearLayout2.getResources().getDimensionPixelSize(R.dimen.section_spacing);
                ViewGroup.LayoutParams layoutParams2 = linearLayout2.getLayoutParams();
                ViewGroup.MarginLayoutParams marginLayoutParams2 = layoutParams2 instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams2 : null;
                // The same only-if-different rule is used here, to avoid a needless relayout.
                if (marginLayoutParams2 != null && marginLayoutParams2.topMargin != dimensionPixelSize3) {
                    marginLayoutParams2.topMargin = dimensionPixelSize3;
                    linearLayout2.setLayoutParams(marginLayoutParams2);
                }
                TextView textView = gameTopicHolder.binding.title;
                String str2 = topicSection.title;
                // A blank title from the section falls back to the game-specials string resource.
                textView.setText(StringUtils2.isBlank(str2) ? context3.getString(R.string.section_game_specials) : str2);
                int dimensionPixelSize4 = context3.getResources().getDimensionPixelSize(R.dimen.featured_card_spacing);
                // Prewarming is skipped while scrolling is busy. The count is max(10, min(size,
                // 12)): 5 items give 10, 11 give 11, and 20 give 12.
                if (!PerfUtils.scrollBusy) {
                    ListingConfig.prewarm(context3, gameTopicHolder.binding.grid, ListUtils.singleList(GameTopic.GAME_TOPIC), Math.max(10, topicSection.items.size() > 12 ? 12 : topicSection.items.size()));
                }
                // Card clicks go through a kind-8 SwitchFunction that holds the topic section.
                gameTopicHolder.onItemClick = new SwitchFunction(8, topicSection);
                FeatureLogger featureLogger2 = RowBinder.holders;
                LinearLayout linearLayout3 = gameTopicHolder.binding.root;
                RowBinder.bindRow(linearLayout3, gameTopicHolder.binding.grid, topicSection.items, gameTopicHolder.cardListener, ViewFocusFinder.clampedDimension(context3, R.dimen.game_topic_card_height, 4), 4, dimensionPixelSize4);
                View view3 = gameTopicHolder.binding.grid;
                int dimensionPixelSize5 = view3.getResources().getDimensionPixelSize(R.dimen.featured_section_title_gap);
                ViewGroup.LayoutParams layoutParams3 = view3.getLayoutParams();
                ViewGroup.MarginLayoutParams marginLayoutParams3 = layoutParams3 instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams3 : null;
                // The grid's gap below the title is applied after the row is bound.
                if (marginLayoutParams3 != null && marginLayoutParams3.topMargin != dimensionPixelSize5) {
                    marginLayoutParams3.topMargin = dimensionPixelSize5;
                    view3.setLayoutParams(marginLayoutParams3);
                }
                return Unit.INSTANCE;
            case 12:
                HomeUpgradePopup homeUpgradePopup = (HomeUpgradePopup) this.primary;
                TimeFormats timeFormats = (TimeFormats) this.secondary;
                int i4 = LobbyActivity.DEFAULT_ZERO;
                // Force-update popups are never counted, so their display limit never runs out.
                if (!homeUpgradePopup.isForceUpdate()) {
                    // Hit counter key: "<day>|<popup id>"
                    timeFormats.recordDisplay(homeUpgradePopup.getId());
                }
                return Unit.INSTANCE;
            case 13:
                HomeUpgradePopup homeUpgradePopup2 = (HomeUpgradePopup) this.primary;
                LobbyActivity lobbyActivity = (LobbyActivity) this.secondary;
                int i5 = LobbyActivity.DEFAULT_ZERO;
                // A force-update popup stays referenced by the activity, and only optional popups
                // are cleared.
                if (!homeUpgradePopup2.isForceUpdate()) {
                    lobbyActivity.upgradePopup = null;
                }
                return Unit.INSTANCE;
            case 14:
                Context context4 = (Context) this.primary;
                GameDetailArgs args = (GameDetailArgs) this.secondary;
                PerfTracker.start("nav_startActivity");
                // When eventSink is null, nothing is started, an error is logged and obj stays
                // null, so the action returns null.
                if (UmengBootstrap.eventSink != null) {
                    GameDetailClassWarmer.warm("ahead");
                    Intent intent2 = new Intent(context4, GameDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("catalog_id", args.getCatalogId());
                    bundle.putString("title", args.getTitle());
                    // The tag and screenshot lists are copied into new ArrayLists because
                    // putStringArrayList only accepts that type.
                    bundle.putStringArrayList("tags", new ArrayList<String>(args.getTags()));
                    bundle.putString("stats_text", args.getStatsText());
                    bundle.putBoolean("supports_wechat", args.isSupportsWechatMiniProgram());
                    bundle.putBoolean("supports_motion", args.isSupportsMotionController());
                    bundle.putBoolean("supports_phone_camera", args.isSupportsPhoneCamera());
                    bundle.putString("banner_url", args.getBannerUrl());
                    bundle.putString("banner_video_url", args.getBannerVideoUrl());
                    bundle.putString("banner_poster_url", args.getBannerPosterUrl());
                    bundle.putString("logo_url", args.getLogoUrl());
                    bundle.putString("version", args.getVersion());
                    bundle.putString("description", args.getDescription());
                    bundle.putStringArrayList("screenshot_urls", new ArrayList<String>(args.getScreenshotUrls()));
                    bundle.putBoolean("controller_connected", args.isControllerConnected());
                    bundle.putString("resource_source", args.getResourceSource());
                    Long detailVersion = args.getDetailVersion();
                    // A Bundle cannot hold a null long, and a missing key reads back as 0. The
                    // has_detail_version flag tells "absent" apart from a real 0. The same pattern
                    // is used for game_id and topic_id.
                    bundle.putBoolean("has_detail_version", detailVersion != null);
                    if (detailVersion != null) {
                        bundle.putLong("detail_version", detailVersion.longValue());
                    }
                    MemberPromotion args2 = args.getMemberPromotion();
                    // The member promotion becomes a nested bundle, and the key is left out
                    // entirely when there is none.
                    if (args2 != null) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("id", args2.getId());
                        bundle2.putString("button_text", args2.getButtonText());
                        bundle2.putString("badge_text", args2.getBadgeText());
                        bundle2.putString("jump_type", args2.getJumpType());
                        bundle2.putString("jump_target", args2.getJumpTarget());
                        bundle2.putBoolean("has_game_id", args2.getGameId() != null);
                        Number gameId = args2.getGameId();
                        if (gameId != null) {
                            bundle2.putLong("game_id", gameId.longValue());
                        }
                        bundle2.putBoolean("has_topic_id", args2.getTopicId() != null);
                        Number topicId = args2.getTopicId();
                        if (topicId != null) {
                            bundle2.putLong("topic_id", topicId.longValue());
                        }
                        bundle2.putString("fixed_page_id", args2.getFixedPageId());
                        bundle2.putString("fixed_page_key", args2.getFixedPageKey());
                        bundle.putBundle("member_promotion", bundle2);
                    }
                    intent2.putExtra("game_detail_args", bundle);
                    if (!(context4 instanceof Activity)) {
                        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which Android requires when
                        // starting an activity from a context that is not an Activity.
                        intent2.addFlags(268435456);
                    }
                    context4.startActivity(intent2);
                    Activity findActivity = ActivityUtils.findActivity(context4);
                    if (findActivity != null) {
                        // Passing 0 for both animations turns off the transition into the detail
                        // screen.
                        findActivity.overridePendingTransition(0, 0);
                    }
                    obj = Unit.INSTANCE;
                } else {
                    Log2.logError("NavigationRegistry.install() must be called first");
                }
                return obj;
            case 15:
                ((LobbyTabFragment) this.primary).inflateContent((String) this.secondary);
                return Unit.INSTANCE;
            case 16:
                MemberCenterWebViewActivity memberCenterWebViewActivity = (MemberCenterWebViewActivity) this.primary;
                String str3 = (String) this.secondary;
                H5ConfigInjector h5ConfigInjector = H5ConfigInjector.INSTANCE;
                WebView webView = memberCenterWebViewActivity.memberWebView;
                // The web view must already be set. Otherwise the Kotlin lateinit error is thrown
                // and nothing is injected.
                if (webView != null) {
                    // The injection completes through a kind-1 MemberCenterInjector bound to the
                    // same activity.
                    h5ConfigInjector.injectBridgeMessage(webView, str3, new MemberCenterInjector(memberCenterWebViewActivity, 1));
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("memberWebView");
                throw null;
            case 17:
                Context context5 = (Context) this.primary;
                AppBroadcastReceiver broadcastReceiver = (AppBroadcastReceiver) this.secondary;
                try {
                    // unregisterReceiver throws when the receiver is not registered. That is
                    // swallowed here, so running this action twice is harmless.
                    context5.unregisterReceiver(broadcastReceiver);
                } catch (Throwable th5) {
                }
                return Unit.INSTANCE;
            case 18:
                // The callback is removed through NetworkMonitor's quiet helper instead of calling
                // the ConnectivityManager directly.
                NetworkMonitor.unregisterCallbackQuietly((ConnectivityManager) this.primary, (NetworkChangeCallback) this.secondary);
                return Unit.INSTANCE;
            case 19:
                PhoneControlSectionHolder featuredPhoneControlHolder = (PhoneControlSectionHolder) ((Presenter.ViewHolder) this.primary);
                PhoneControlGames phoneControlSection = (PhoneControlGames) this.secondary;
                LinearLayout linearLayout4 = featuredPhoneControlHolder.binding.root;
                TvHorizontalGridView tvHorizontalGridView = featuredPhoneControlHolder.binding.grid;
                TextView textView2 = featuredPhoneControlHolder.binding.title;
                Context context6 = linearLayout4.getContext();
                // This works like the category and topic rows, but with a single-row span of 1 and
                // no prewarm step.
                int dimensionPixelSize6 = linearLayout4.getResources().getDimensionPixelSize(R.dimen.featured_category_section_spacing);
                ViewGroup.LayoutParams layoutParams4 = linearLayout4.getLayoutParams();
                ViewGroup.MarginLayoutParams marginLayoutParams4 = layoutParams4 instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams4 : null;
                if (marginLayoutParams4 != null && marginLayoutParams4.topMargin != dimensionPixelSize6) {
                    marginLayoutParams4.topMargin = dimensionPixelSize6;
                    linearLayout4.setLayoutParams(marginLayoutParams4);
                }
                String str4 = phoneControlSection.title;
                // A blank title falls back to the phone-control section string.
                textView2.setText(StringUtils2.isBlank(str4) ? context6.getString(R.string.section_phone_control) : str4);
                int dimensionPixelSize7 = context6.getResources().getDimensionPixelSize(R.dimen.featured_card_spacing);
                // Card clicks go through a kind-15 SwitchFunction that holds this section.
                featuredPhoneControlHolder.onItemClick = new SwitchFunction(15, phoneControlSection);
                FeatureLogger featureLogger3 = RowBinder.holders;
                RowBinder.bindRow(linearLayout4, tvHorizontalGridView, phoneControlSection.items, featuredPhoneControlHolder.cardListener, ViewFocusFinder.clampedDimension(context6, R.dimen.phone_control_card_height, 1), 1, dimensionPixelSize7);
                View view4 = featuredPhoneControlHolder.binding.grid;
                int dimensionPixelSize8 = view4.getResources().getDimensionPixelSize(R.dimen.featured_section_title_gap);
                ViewGroup.LayoutParams layoutParams5 = view4.getLayoutParams();
                ViewGroup.MarginLayoutParams marginLayoutParams5 = layoutParams5 instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams5 : null;
                if (marginLayoutParams5 != null && marginLayoutParams5.topMargin != dimensionPixelSize8) {
                    marginLayoutParams5.topMargin = dimensionPixelSize8;
                    view4.setLayoutParams(marginLayoutParams5);
                }
                return Unit.INSTANCE;
            case 20:
                ImageTransition imageTransition = (ImageTransition) this.primary;
                DeferredAction5 deferredAction5 = (DeferredAction5) this.secondary;
                // Full opacity is restored before the nested action runs, so that action sees the
                // image fully shown.
                imageTransition.imageView.setAlpha(1.0f);
                deferredAction5.invoke();
                return Unit.INSTANCE;
            case 21:
                RankingCardViewHolder rankingCardHolder = (RankingCardViewHolder) this.primary;
                RankingCardUiModel rankingCardUiModel = (RankingCardUiModel) this.secondary;
                // The holder is reset before the new model is bound.
                rankingCardHolder.reset();
                FeaturedBinder.bindRankCard(rankingCardHolder, rankingCardUiModel);
                return Unit.INSTANCE;
            default:
                RankingHolder rankingHolder = (RankingHolder) ((Presenter.ViewHolder) this.primary);
                Ranking ranking = (Ranking) this.secondary;
                LinearLayout linearLayout5 = rankingHolder.binding.root;
                TvHorizontalGridView tvHorizontalGridView2 = rankingHolder.binding.grid;
                TextView textView3 = rankingHolder.binding.title;
                Context context7 = linearLayout5.getContext();
                // The rankings row uses the general section spacing, not the featured-category
                // spacing used in kinds 1 and 19.
                int dimensionPixelSize9 = linearLayout5.getResources().getDimensionPixelSize(R.dimen.section_spacing);
                ViewGroup.LayoutParams layoutParams6 = linearLayout5.getLayoutParams();
                ViewGroup.MarginLayoutParams marginLayoutParams6 = layoutParams6 instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams6 : null;
                if (marginLayoutParams6 != null && marginLayoutParams6.topMargin != dimensionPixelSize9) {
                    marginLayoutParams6.topMargin = dimensionPixelSize9;
                    linearLayout5.setLayoutParams(marginLayoutParams6);
                }
                String str5 = ranking.title;
                // A blank title falls back to the rankings string resource.
                textView3.setText(StringUtils2.isBlank(str5) ? context7.getString(R.string.section_rankings) : str5);
                int dimensionPixelSize10 = context7.getResources().getDimensionPixelSize(R.dimen.featured_card_spacing);
                FeatureLogger featureLogger4 = RowBinder.holders;
                // Rankings have no click-handler assignment here. Only the card listener already
                // on the holder is passed.
                RowBinder.bindRow(linearLayout5, tvHorizontalGridView2, ranking.items, rankingHolder.cardListener, ViewFocusFinder.clampedDimension(context7, R.dimen.ranking_card_height, 4), 4, dimensionPixelSize10);
                View view5 = rankingHolder.binding.grid;
                int dimensionPixelSize11 = view5.getResources().getDimensionPixelSize(R.dimen.featured_section_title_gap);
                ViewGroup.LayoutParams layoutParams7 = view5.getLayoutParams();
                ViewGroup.MarginLayoutParams marginLayoutParams7 = layoutParams7 instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams7 : null;
                if (marginLayoutParams7 != null && marginLayoutParams7.topMargin != dimensionPixelSize11) {
                    marginLayoutParams7.topMargin = dimensionPixelSize11;
                    view5.setLayoutParams(marginLayoutParams7);
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * The general constructor takes operands in the order primary, kind, secondary.
     */
    public DeferredAction5(Object obj, int i, Object obj2) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    /**
     * The presenter argument is not stored. Only the view holder and the bound item are kept.
     */
    public DeferredAction5(Presenter.ViewHolder viewHolder, Presenter presenter, Object obj, int i) {
        this.kind = i;
        this.primary = viewHolder;
        this.secondary = obj;
    }

    /**
     * Always builds the app-exit teardown action. The task is optional and runs first.
     */
    public DeferredAction5(Task clock, WpsApplication wpsApplication) {
        this.kind = 2;
        this.secondary = clock;
        this.primary = wpsApplication;
    }
}
