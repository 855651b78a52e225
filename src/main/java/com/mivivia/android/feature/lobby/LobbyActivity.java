/*
 * Runs the lobby screen of a TV app. It shows a row of tabs over a pager of tab pages, a featured
 * hero background that is inflated only when first needed, and the exit, upgrade and gateway
 * dialogs that back handling works through. Creation checks the inflated layout, starts the
 * featured load and a startup coroutine, and binds layout callbacks. Tabs from the featured view
 * model are mounted once the row and pager exist, and runnables wait in a queue until the content
 * is attached. Chrome events go through dispatchEvent to a featured controller that is created
 * together with the background pager. Back presses are throttled and mapped to one of four
 * actions, and lifecycle callbacks release images, listeners and adapters under memory pressure
 * and on destroy.
 */
package com.mivivia.android.feature.lobby;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewpager.widget.ViewPager;

import kotlinx.coroutines.Job;

import com.bumptech.glide.Glide;
import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow;
import com.mivivia.android.core.ui.tv.view.GameDetailPrimaryButton;
import com.mivivia.android.feature.lobby.ui.GuardedLeanbackViewPager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.core.ActionModeAdapter;
import app.core.ActionProvider;
import app.core.ActivityHost;
import app.core.AnalyticsReporter;
import app.core.AppUtil;
import app.core.Assertions;
import app.core.Assertions2;
import app.core.AuthViewModel;
import app.core.BackPressHandler;
import app.core.CallbackDispatcher;
import app.core.ChromeEvent;
import app.core.ChromeEventRouter;
import app.core.ChromeRefreshEvent;
import app.core.CollectionUtils;
import app.core.ConfirmDialog;
import app.core.Coroutines;
import app.core.DelayedTask2;
import app.core.DelegatingListener;
import app.core.DepthPageTransformer;
import app.core.DialogHolder;
import app.core.DialogHost;
import app.core.DialogManager;
import app.core.DialogType;
import app.core.DialogWrapper;
import app.core.DpadFocusListener;
import app.core.EnsureIfFeaturedTab;
import app.core.ErrorReporter;
import app.core.EventLogger;
import app.core.ExitAppPopup;
import app.core.ExitCancelListener;
import app.core.ExitClickListener;
import app.core.ExitConfirmBinding;
import app.core.ExitDialogAction;
import app.core.ExitDismissListener;
import app.core.ExitImageListener;
import app.core.FadeProgress;
import app.core.FeaturedBackgroundAdapter;
import app.core.FeaturedLoadCoroutineKt;
import app.core.LobbyPageListener;
import app.core.FeaturedReadyCallback;
import app.core.FeaturedState;
import app.core.FeaturedViewModel;
import app.core.FocusIndexStore;
import app.core.FragmentLookup;
import app.core.ForwardExistingStrategy;
import app.core.ControllerStatusBinding;
import app.core.GameAssetLoader;
import app.core.GamePackPipeline;
import app.core.HashUtils;
import app.core.HeavyOverlayEvent;
import app.core.HomeUpgradePopup;
import app.core.KeepDefault;
import app.core.KeepWithBackground;
import app.core.LaunchStage;
import app.core.LoadFeatured;
import app.core.Log2;
import app.core.LobbyActivityHandler;
import app.core.LobbyBackgroundHost;
import app.core.LobbyChromeState;
import app.core.LobbyChromeTask;
import app.core.LobbyTabFocusController;
import app.core.LobbyDialogHost;
import app.core.LobbyFeaturedHost;
import app.core.LobbyFocusHost;
import app.core.LobbyHeaderHost;
import app.core.LobbyHost;
import app.core.LobbyHost2;
import app.core.LobbyLayoutCallback;
import app.core.LobbyNavigationHost;
import app.core.LobbyPageHost;
import app.core.LobbyPagerAdapter;
import app.core.LobbyPerfTracker;
import app.core.LobbyScreen;
import app.core.LobbyStartupCoroutine;
import app.core.LobbyTabHost;
import app.core.LobbyTabPreinflater;
import app.core.LobbyNavigator;
import app.core.MathUtils;
import app.core.MultiStateHolder;
import app.core.MyGamesFragment;
import app.core.MyGamesUiState;
import app.core.NetworkMonitor;
import app.core.ObjectUtils;
import app.core.OnBackCallback;
import app.core.PageChangeListener;
import app.core.PageChangeListener2;
import app.core.PageState;
import app.core.PerfUtils;
import app.core.ProfileUtils;
import app.core.RefreshProfile;
import app.core.ResetFade;
import app.core.ScrollHost;
import app.core.ScrollTracker;
import app.core.SessionManager;
import app.core.SkipResult;
import app.core.StartupTracer;
import app.core.SwitchFunction;
import app.core.ShowExportResultTask;
import app.core.SynchronizedLazy;
import app.core.TabAction;
import app.core.TabIsFeatured;
import app.core.TabItem;
import app.core.TabMountTask;
import app.core.CardPrewarmController;
import app.core.TabRevealTask;
import app.core.TabRowPreDrawListener;
import app.core.TabStyleHelper;
import app.core.TabTracker;
import app.core.TabType;
import app.core.Task;
import app.core.ToolbarMemberView;
import app.core.TvGeneralDialog;
import app.core.TvGeneralDialogConfig;
import app.core.UmengBootstrap;
import app.core.UpdateDefault;
import app.core.UpdateWithController;
import app.core.ValidationResult;
import app.core.ViewDispatcher;
import app.core.ViewFocusFinder;
import app.core.ViewLogUtils;

/**
 * Keeps its state in public fields that helper objects reach through the activity they hold, as
 * handleBackPress and dispatchEvent do. Many fields stay null until onCreate, the tab mount or the
 * featured inflation sets them. Code that needs such a field before then fails through
 * ObjectUtils.throwUninitialized rather than returning quietly.
 */
public final class LobbyActivity extends ActivityHost
        implements LobbyScreen, LobbyPageHost, LobbyTabHost, LobbyFocusHost, LobbyFeaturedHost, LobbyHeaderHost,
        LobbyNavigationHost, LobbyBackgroundHost, LobbyDialogHost, LobbyHost2, LobbyHost {

    public static final int DEFAULT_ZERO = 0;

    // ── View 绑定 ──

    public ActionModeAdapter binding;
    /**
     * Header binding taken from the content binding in onCreate. getHeaderView casts its root to
     * LinearLayout, and throws through throwUninitialized if it was never set.
     */
    public ActionModeAdapter headerBinding;
    /**
     * Tab and pager focus controller. While it is null, getCurrentPage returns null,
     * tryRevealTabRow reports false, selectTabByKey works on the pager and row directly, and
     * canFocusCurrentTab throws.
     */
    public LobbyTabFocusController focusCoordinator;
    public TabStyleHelper tabStyleHelper;
    public TvMemoryTabRow lobbyTabRow;
    public GuardedLeanbackViewPager viewPager;
    public LobbyPagerAdapter pagerAdapter;
    /**
     * Gate read by syncTabs. While it is false, incoming tabs are parked in tabList instead of
     * being mounted.
     */
    public boolean mountReady;
    /**
     * Latest tab list that syncTabs stashed before mountReady. Each new stash replaces the
     * previous one, so only the newest list is kept.
     */
    public List tabList;
    public FrameLayout featuredBackground;
    public ViewPager featuredBackgroundPager;
    public FeaturedBackgroundAdapter featuredBackgroundAdapter;
    /**
     * Set once tryRevealTabRow succeeds. From then on that method returns true at once and leaves
     * focus alone.
     */
    public boolean tabRevealDone;
    public View featuredHeaderScrim;
    /**
     * Guards inflateFeaturedBackground, so the hero layout is inflated only once.
     * selectFeaturedBackground skips all work while it is false. navigateTo raises the heavy
     * overlay when this flag or featuredController is set.
     */
    public boolean featuredBackgroundInflated;
    /**
     * Height in pixels computed in inflateFeaturedBackground as 16:9 of the screen width, clamped
     * to the screen height.
     */
    public int featuredHeight;
    /**
     * Set by startFeaturedReveal and by every TabAction event. getFeaturedController replays
     * TabAction to a newly built controller when it is set. A featured TabIsFeatured event only
     * builds the background when it is set.
     */
    public boolean featuredShown;
    /**
     * Built by getFeaturedController. dispatchEvent forwards fade, overlay, refresh and
     * non-featured tab events only when it already exists.
     */
    public EventLogger featuredController;
    /**
     * Read by tryRevealTabRow and onNewIntent. An intent that arrives while it is false leaves its
     * tab key in pendingTabKey for mountTabs.
     */
    public boolean resumed;
    /**
     * Pre-draw listener on the tab row's tree observer. detachPreDrawListener removes it once the
     * row is revealed or the activity is destroyed.
     */
    public TabRowPreDrawListener preDrawListener;
    /**
     * Makes scheduleInitialReveal post its chrome task only once.
     */
    public boolean headerPostPending;
    public boolean pendingFlag;
    /**
     * Makes startFeaturedReveal run only once per activity instance.
     */
    public boolean heroStarted;
    public ViewDispatcher unusedHolder;
    /**
     * onDestroy cancels the running animations of its motion and virtual text views before
     * dropping it.
     */
    public MultiStateHolder headerAnimator;
    public ToolbarMemberView focusListenerHolder;
    /**
     * Exit confirmation with an image, used when the featured state carries an exit popup. Like
     * exitDialog it counts as a visible exit dialog in handleBackPress, and finishActivity and
     * onDestroy dismiss it.
     */
    public DialogWrapper confirmPopup;
    /**
     * Plain exit dialog, used when the featured state has no exit popup.
     */
    public TvGeneralDialog exitDialog;
    /**
     * Upgrade popup. Back closes it only when the upgrade in the state is not forced, and while it
     * is attached the exit confirm is not opened.
     */
    public ConfirmDialog upgradePopup;
    public boolean unusedFlag;
    /**
     * Set once by finishActivity. From then on handleBackPress does nothing and the exit confirm
     * cannot be reopened.
     */
    public boolean finishRequested;
    /**
     * Gives the page name for the exit-confirm analytics event. onDestroy records time for its
     * last shown tab before dropping it.
     */
    public TabTracker impressionTracker;
    /**
     * onDestroy clears this adapter's target before dropping the reference.
     */
    public PageChangeListener2 focusAdapter;
    /**
     * Tab key to select when tabs are mounted. It comes from the launch intent in onCreate, or
     * from onNewIntent while the activity is not resumed. mountTabs reads it and always clears it.
     */
    public String pendingTabKey;
    /**
     * While false, postWhenBound queues runnables in pendingRunnables instead of posting them, and
     * attachLayoutListener does nothing.
     */
    public boolean contentAttached;
    /**
     * Non-null once attachLayoutListener has bound its callback, so the callback is bound only
     * once. onDestroy sets it back to null.
     */
    public LobbyLayoutCallback layoutListener;
    /**
     * Registered in a field initializer, so registration happens before the activity starts, as
     * the activity result API requires. navigateTo launches the lobby navigator intent through it.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new DelegatingListener(18, this));
    /**
     * These lazies build their value on the first getValue through SynchronizedLazy. View models
     * and helpers are created only when some code path first asks for them.
     */
    public final SynchronizedLazy authViewModel = new SynchronizedLazy(
            new ActionProvider(this, 11));
    public final SynchronizedLazy lobbyViewModel = new SynchronizedLazy(
            new ActionProvider(this, 12));
    public final FocusIndexStore navigationQueue = new FocusIndexStore(1);
    /**
     * Runnables held by postWhenBound until content is attached. flushPendingRunnables posts them
     * in their original order and empties the list.
     */
    public final ArrayList pendingRunnables = new ArrayList(4);
    /**
     * Binds layout callbacks to the root frame: the initial one in onCreate and a second one in
     * attachLayoutListener. onDestroy clears it before anything else.
     */
    public final ValidationResult frameCallbackRegistry = new ValidationResult(1);
    public final SynchronizedLazy eventDispatcher = new SynchronizedLazy(
            new ActionProvider(this, 13));
    /**
     * Holds lastBackTime and the activity that handleBackPress reads and changes.
     */
    public final SynchronizedLazy backPressHandler = new SynchronizedLazy(
            new ActionProvider(this, 14));
    /**
     * Added to the OnBackPressedDispatcher in onCreate with this activity as lifecycle owner, so
     * the dispatcher drops it on destroy. finishActivity disables it.
     */
    public final OnBackCallback backCallback;

    public LobbyActivity() {
        this.backCallback = new OnBackCallback(this, 2);
    }

    /**
     * Finishes the lobby at most once. finishRequested and isFinishing stop repeat calls. The back
     * callback is disabled, both exit dialogs are dismissed and their fields cleared before the
     * window goes away, and Coroutines.hook runs first if one is set.
     */
    public final void finishActivity() {
        if (!this.finishRequested && !this.isFinishing()) {
            this.finishRequested = true;
            OnBackCallback callback = this.backCallback;
            callback.setEnabled(false);

            DialogWrapper confirm = this.confirmPopup;
            if (confirm != null) {
                confirm.dismissDialog();
            }

            this.confirmPopup = null;
            TvGeneralDialog exit = this.exitDialog;
            if (exit != null) {
                exit.dismissDialog();
            }

            this.exitDialog = null;
            Task mainTask = Coroutines.hook;
            if (mainTask != null) {
                mainTask.invoke();
            }
            // finishAndRemoveTask exists from API 21. Older releases fall back to finishAffinity.
            if (Build.VERSION.SDK_INT >= 21) {
                this.finishAndRemoveTask();
            } else {
                this.finishAffinity();
            }

            // A fresh main-looper Handler posts DelayedTask2 400 ms after the finish request, so
            // the delayed step does not depend on any view of this activity.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new DelayedTask2(3), 400L);
        }
    }

    /**
     * Casts the lazily built view model. The first call creates it.
     */
    public final FeaturedViewModel getLobbyViewModel() {
        return (FeaturedViewModel) lobbyViewModel.getValue();
    }

    /**
     * Throttles repeated back presses and resolves what back does for the current focus and open dialogs.
     */
    public final void handleBackPress(String source) {
        // The handler holds the activity and keeps lastBackTime across calls. Every check below
        // reads that activity's fields.
        BackPressHandler back = (BackPressHandler) backPressHandler.getValue();
        LobbyActivity activity = back.activity;
        if (!activity.finishRequested) {
            Fragment page = activity.getCurrentPage();
            // A My Games page that is refreshing turns back into a reload. That return comes
            // before the throttle, so this case never updates lastBackTime.
            if (page instanceof MyGamesFragment) {
                MyGamesFragment myGames = (MyGamesFragment) page;
                if (myGames._binding != null
                        && ((MyGamesUiState) myGames.getViewModel().uiState.state.getValue()).refreshing) {
                    myGames.getViewModel().reload();
                    return;
                }
            }

            // A press less than 300 ms after the last handled one is dropped without updating
            // lastBackTime. With presses at 1000, 1200 and 1350 ms, the one at 1200 is ignored and
            // the one at 1350 runs, since 1350 - 1000 = 350.
            long now = SystemClock.uptimeMillis();
            if (now - back.lastBackTime < 300L) {
                return;
            }

            back.lastBackTime = now;
            // The scroll offset is sampled here. A page that is not a ScrollHost counts as offset
            // 0, so it can never take the scroll-to-top path.
            ScrollHost scrollHost = page instanceof ScrollHost ? (ScrollHost) page : null;
            int scrollY = scrollHost != null ? scrollHost.getScrollOffset() : 0;
            boolean tabFocused;
            // This block sets tabFocused. When a tab row exists and focus is on some other view,
            // it walks up the View parents from the focus. It stops with true on meeting the row,
            // and with false when the parents run out. Every other case gives false.
            $label158:
            {
                if (activity.lobbyTabRow != null) {
                    View currentFocus = activity.getCurrentFocus();
                    TvMemoryTabRow tabRow = activity.lobbyTabRow;
                    if (tabRow == null) {
                        ObjectUtils.throwUninitialized("lobbyTabRow");
                        throw null;
                    }

                    if (currentFocus != tabRow && currentFocus != null) {
                        while (true) {
                            if (currentFocus == null) {
                                break;
                            }

                            if (currentFocus == tabRow) {
                                tabFocused = true;
                                break $label158;
                            }

                            ViewParent parent = currentFocus.getParent();
                            currentFocus = parent instanceof View ? (View) parent : null;
                        }
                    }
                }

                tabFocused = false;
            }

            // First match wins: a DialogManager handler, then focus outside the tab row, then a
            // scrolled page while the row is focused, then exit confirmation. For example, focus
            // inside a scrolled page's content gives FOCUS_PRIMARY_TAB, not scroll-to-top. A
            // second back from the tab row then scrolls.
            ExitDialogAction action;
            if (DialogManager.hasHandler()) {
                action = ExitDialogAction.DISMISS_EXIT_DIALOG;
            } else if (!tabFocused) {
                action = ExitDialogAction.FOCUS_PRIMARY_TAB;
            } else if (scrollY > 0) {
                action = ExitDialogAction.SCROLL_CONTENT_TO_TOP;
            } else {
                action = ExitDialogAction.SHOW_EXIT_CONFIRM;
            }

            action.toString();
            switch (action) {
                case DISMISS_EXIT_DIALOG: {
                    // Picks one dialog to close, in this order: exit confirm (image or plain),
                    // then the upgrade popup, then the top gateway dialog. When none is visible,
                    // nothing happens.
                    boolean exitVisible;
                    DialogWrapper confirm = activity.confirmPopup;
                    if (confirm == null || !confirm.isAttached()) {
                        TvGeneralDialog exit = activity.exitDialog;
                        exitVisible = exit != null && exit.isAttached();
                    } else {
                        exitVisible = true;
                    }

                    ConfirmDialog upgrade = activity.upgradePopup;
                    boolean upgradeVisible = upgrade != null && upgrade.isAttached();
                    boolean gatewayVisible = DialogManager.top() != null;

                    DialogType type;
                    if (exitVisible) {
                        type = DialogType.EXIT_CONFIRM;
                    } else if (upgradeVisible) {
                        type = DialogType.UPGRADE_POPUP;
                    } else if (gatewayVisible) {
                        type = DialogType.TOP_GATEWAY_DIALOG;
                    } else {
                        type = DialogType.NONE;
                    }

                    switch (type) {
                        case EXIT_CONFIRM:
                            DialogWrapper exitPopup = activity.confirmPopup;
                            if (exitPopup != null) {
                                exitPopup.dismissDialog();
                            }

                            activity.confirmPopup = null;
                            TvGeneralDialog exit = activity.exitDialog;
                            if (exit != null) {
                                exit.dismissDialog();
                            }

                            activity.exitDialog = null;
                            break;
                        case UPGRADE_POPUP:
                            // An upgrade flagged as forced stays open. Back closes only an
                            // optional upgrade, and only then is upgradePopup cleared.
                            HomeUpgradePopup upgradeInfo = ((FeaturedState) activity.getLobbyViewModel().uiState.getValue()).upgradePopup;
                            if (upgradeInfo == null || !upgradeInfo.isForceUpdate()) {
                                ConfirmDialog up = activity.upgradePopup;
                                if (up != null) {
                                    up.dismissDialog();
                                }

                                activity.upgradePopup = null;
                            }
                            break;
                        case TOP_GATEWAY_DIALOG:
                            // The gateway dialog gets a made-up back key down then up (actions 0
                            // and 1, key code 4). It handles these as if the remote's back button
                            // had been pressed.
                            DialogHolder gateway = DialogManager.top();
                            if (gateway != null) {
                                gateway.dispatchKeyEvent(new KeyEvent(0, 4));
                                gateway.dispatchKeyEvent(new KeyEvent(1, 4));
                            }
                            break;
                        case NONE:
                            break;
                        default:
                            ErrorReporter.reportUnexpected();
                            return;
                    }

                    action.toString();
                    return;
                }
                case FOCUS_PRIMARY_TAB:
                case SCROLL_CONTENT_TO_TOP: {
                    // scrollUp is true only if the earlier sample and a fresh read are both above
                    // 0. SwitchFunction carries it with the action into a task posted on the
                    // pager, which runs after the current key handling has returned.
                    boolean scrollUp = scrollY > 0 && scrollHost != null && scrollHost.getScrollOffset() > 0;
                    SwitchFunction returnAction = new SwitchFunction(action, scrollUp);
                    View pager1 = activity.viewPager;
                    if (pager1 == null) {
                        ObjectUtils.throwUninitialized("viewPager");
                        throw null;
                    }

                    pager1.post(new ShowExportResultTask(activity, 14, returnAction));
                    return;
                }
                case SHOW_EXIT_CONFIRM: {
                    // The confirm opens only when the activity is not finishing and none of the
                    // image popup, the plain exit dialog or the upgrade popup is attached. This
                    // keeps repeated back presses from stacking dialogs.
                    if (!activity.isFinishing() && !activity.finishRequested) {
                        DialogWrapper current = activity.confirmPopup;
                        if (current == null || !current.isAttached()) {
                            TvGeneralDialog shown = activity.exitDialog;
                            if (shown == null || !shown.isAttached()) {
                                ConfirmDialog shownUpgrade = activity.upgradePopup;
                                if (shownUpgrade == null || !shownUpgrade.isAttached()) {
                                    showExitConfirm(activity);
                                }
                            }
                        }
                    }

                    action.toString();
                    return;
                }
                default:
                    ErrorReporter.reportUnexpected();
            }
        }
    }

    /**
     * Logs a page-show event for the exit popup under the current tab name. It then shows a plain
     * two-button dialog, or an image popup when the featured state has an exit popup. The shown
     * dialog is stored on the activity so back handling, finishActivity and onDestroy can close
     * it.
     */
    private static void showExitConfirm(LobbyActivity activity) {
        TabTracker impression = activity.impressionTracker;
        String pageName;
        // Uses the name "featured" when there is no tracker or it has no current tab name.
        if (impression == null || (pageName = impression.getTabName()) == null) {
            pageName = "featured";
        }

        Handler reportHandler = AnalyticsReporter.mainHandler;
        Map params = Collections.singletonMap("popupid", "exit_confirm");
        AnalyticsReporter.reportPageShowWithDefaults(pageName, null, params, 2);
        ExitAppPopup exitPopup = ((FeaturedState) activity.getLobbyViewModel().uiState.getValue()).exitPopup;
        // Without an exit popup config, the standard TvGeneralDialog is used with yes and no
        // labels and two ActionProvider actions. The early return leaves confirmPopup unchanged.
        if (exitPopup == null) {
            TvGeneralDialogConfig config = new TvGeneralDialogConfig(
                    Objects.requireNonNull(activity.getString(R.string.lobby_exit_confirm_title)),
                    null,
                    null,
                    Objects.requireNonNull(activity.getString(R.string.dialog_yes)),
                    activity.getString(R.string.dialog_no),
                    new ActionProvider(activity, 6),
                    new ActionProvider(activity, 7),
                    38);
            TvGeneralDialog generalDialog = new TvGeneralDialog(activity, config);
            generalDialog.show();
            activity.exitDialog = generalDialog;
            return;
        }

        String imageUrl = exitPopup.getImageUrl();
        // The image popup object is created even when it will not be shown. Unless a required view
        // is missing, it is still stored in confirmPopup at the end.
        DialogWrapper popup = new DialogWrapper(activity, imageUrl,
                new ActionProvider(activity, 8),
                new ActionProvider(activity, 9),
                new ActionProvider(activity, 10));
        // The layout is inflated and shown only if the activity is not finishing and this new
        // popup is not yet attached.
        if (!activity.isFinishing() && !popup.isAttached()) {
            View root = activity.getLayoutInflater().inflate(R.layout.dialog_app_exit_confirm, null, false);
            int layoutId = R.id.app_exit_button_row;
            // Each required view is looked up in turn, and layoutId follows the one being checked
            // so the failure message names the missing ID. On a miss the method returns without
            // showing anything and without setting confirmPopup.
            LinearLayout buttonRow = (LinearLayout) GamePackPipeline.findViewByIdRecursive(root, R.id.app_exit_button_row);
            if (buttonRow == null) {
                Assertions.fail("Missing required view with ID: " + root.getResources().getResourceName(layoutId));
                return;
            }

            layoutId = R.id.app_exit_confirm;
            GameDetailPrimaryButton confirmBtn = (GameDetailPrimaryButton) GamePackPipeline.findViewByIdRecursive(root, R.id.app_exit_confirm);
            if (confirmBtn == null) {
                Assertions.fail("Missing required view with ID: " + root.getResources().getResourceName(layoutId));
                return;
            }

            layoutId = R.id.app_exit_decline;
            GameDetailPrimaryButton declineBtn = (GameDetailPrimaryButton) GamePackPipeline.findViewByIdRecursive(root, R.id.app_exit_decline);
            if (declineBtn == null) {
                Assertions.fail("Missing required view with ID: " + root.getResources().getResourceName(layoutId));
                return;
            }

            layoutId = R.id.app_exit_image;
            ImageView image = (ImageView) GamePackPipeline.findViewByIdRecursive(root, R.id.app_exit_image);
            if (image == null) {
                Assertions.fail("Missing required view with ID: " + root.getResources().getResourceName(layoutId));
                return;
            }

            layoutId = R.id.app_exit_title;
            TextView titleView = (TextView) GamePackPipeline.findViewByIdRecursive(root, R.id.app_exit_title);
            if (titleView == null) {
                Assertions.fail("Missing required view with ID: " + root.getResources().getResourceName(layoutId));
                return;
            }

            FrameLayout rootFrame = (FrameLayout) root;
            ExitConfirmBinding bindings = new ExitConfirmBinding(rootFrame, buttonRow, confirmBtn, declineBtn, image, titleView);
            // Full-screen dialog that back can cancel but a touch outside cannot.
            Dialog dialog = new Dialog(activity, R.style.Theme_Tv_FullscreenDialog);
            dialog.setContentView(rootFrame);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            // The window is sized to match its parent on both axes and given a transparent
            // background. Flag 8 (FLAG_NOT_FOCUSABLE) is cleared so the dialog window can take
            // D-pad focus.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(-1, -1);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.clearFlags(8);
            }

            titleView.setText(activity.getString(R.string.lobby_exit_confirm_title));
            LaunchStage expandedMode = LaunchStage.CAPSULE_XL;
            confirmBtn.setButtonMode(expandedMode);
            declineBtn.setButtonMode(expandedMode);
            // The button row starts INVISIBLE (4), so it keeps its layout space while hidden.
            // ExitImageListener receives the bindings that include it.
            buttonRow.setVisibility(4);
            confirmBtn.setText(activity.getString(R.string.dialog_yes));
            declineBtn.setText(activity.getString(R.string.dialog_no));
            confirmBtn.setOnClickListener(new ExitClickListener(dialog, popup, 0));
            declineBtn.setOnClickListener(new ExitClickListener(dialog, popup, 1));
            // Pointing next-focus at the button itself blocks that direction. The confirm button
            // can only move right and the decline button only left, so D-pad focus stays on these
            // two buttons.
            confirmBtn.setNextFocusUpId(confirmBtn.getId());
            confirmBtn.setNextFocusDownId(confirmBtn.getId());
            confirmBtn.setNextFocusLeftId(confirmBtn.getId());
            confirmBtn.setOnKeyListener(new DpadFocusListener(bindings, 0));
            declineBtn.setNextFocusUpId(declineBtn.getId());
            declineBtn.setNextFocusDownId(declineBtn.getId());
            declineBtn.setNextFocusRightId(declineBtn.getId());
            declineBtn.setOnKeyListener(new DpadFocusListener(bindings, 1));
            // Both cancel (back) and dismiss go through popup-bound listeners, so every way of
            // closing the dialog reaches the popup.
            dialog.setOnCancelListener(new ExitCancelListener(popup, 0));
            dialog.setOnDismissListener(new ExitDismissListener(popup, 0));
            // The image is loaded at most at the upgrade-image maximum size and without a
            // crossfade. ExitImageListener is called when the Glide request succeeds or fails.
            int maxWidth = activity.getResources().getDimensionPixelSize(R.dimen.app_upgrade_image_max_width);
            int maxHeight = activity.getResources().getDimensionPixelSize(R.dimen.app_upgrade_image_max_height);
            Glide.with(image).load(imageUrl).dontAnimate()
                    .override(maxWidth, maxHeight)
                    .listener(new ExitImageListener(popup, 0, bindings)).into(image);
            // The popup is pushed onto DialogManager before showing, so DialogManager.hasHandler
            // and top see it during later back handling. popup.dialog is set only after show.
            DialogManager.push(popup);
            dialog.show();
            popup.dialog = dialog;
        }

        activity.confirmPopup = popup;
    }

    /**
     * An index outside the tab list gives null from getOrNull and so returns false. The method
     * throws through throwUninitialized if the pager adapter is not set yet.
     */
    public final boolean isFeaturedTab(int position) {
        LobbyPagerAdapter adapter = pagerAdapter;
        if (adapter == null) {
            ObjectUtils.throwUninitialized("pagerAdapter");
            throw null;
        }

        TabItem item = (TabItem) CollectionUtils.getOrNull(position, adapter.tabs);
        TabType type = item != null ? item.type : null;
        return type == TabType.FEATURED;
    }

    /**
     * With network available, it lowers the hero's cost before leaving. When the featured
     * controller or background exists, HeavyOverlayEvent(true) is sent and image memory is
     * cleared. onResume sends the matching false event when the controller still reports the
     * overlay active.
     */
    public final void navigateTo(String tabKey, String gameId) {
        if (NetworkMonitor.isNetworkAvailable(this)) {
            if (featuredController != null || featuredBackgroundInflated) {
                this.dispatchEvent(new HeavyOverlayEvent(true));
                UmengBootstrap.clearImageMemory(this);
            }

            // The target intent is launched for a result with no transition animation. Without a
            // recorder only an error is logged and nothing is launched.
            if (UmengBootstrap.recorder != null) {
                Intent intent = LobbyNavigator.createIntent(this, tabKey, gameId);
                this.resultLauncher.launch(intent);
                this.overridePendingTransition(0, 0);
                return;
            }

            Log2.logError("NavigationRegistry.install() must be called first");
            return;
        }

        // Offline, the shared error host shows an error instead of navigating. If it is missing,
        // only an error is logged.
        DialogHost errorHost = UmengBootstrap.errorHost;
        if (errorHost != null) {
            ViewLogUtils.showErrorMessage(errorHost, this, 6);
            return;
        }

        Log2.logError("NavigationRegistry.install() must be called first");
    }

    /**
     * Only entering the My Games tab restarts the startup tracer's tab milestones. Other tabs and
     * out-of-range indexes do nothing.
     */
    public final void onTabEntered(int index) {
        LobbyPagerAdapter adapter = pagerAdapter;
        if (adapter == null) {
            ObjectUtils.throwUninitialized("pagerAdapter");
            throw null;
        }

        TabItem item = (TabItem) CollectionUtils.getOrNull(index, adapter.tabs);
        if (item != null && item.type == TabType.MY_GAMES) {
            StartupTracer.INSTANCE.restartTabMilestones("tab_enter");
        }

    }

    /**
     * Picks the starting tab and mounts the row and pager in one pass. The default is the first
     * FEATURED tab, or 0 if there is none. A pendingTabKey that matches a tab key overrides the
     * default, and the key is cleared either way.
     */
    public final void mountTabs(List tabs) {
        TvMemoryTabRow tabRow = lobbyTabRow;
        if (tabRow == null) {
            ObjectUtils.throwUninitialized("lobbyTabRow");
            throw null;
        }

        int featuredIndex = 0;
        Iterator tabIter = tabs.iterator();

        while (true) {
            if (!tabIter.hasNext()) {
                featuredIndex = -1;
                break;
            }

            Object tabItem = tabIter.next();
            if (((TabItem) tabItem).type == TabType.FEATURED) {
                break;
            }

            ++featuredIndex;
        }

        Integer targetIndex = featuredIndex;
        if (featuredIndex < 0) {
            targetIndex = null;
        }

        // Example: tabs keyed a, b, c with only b FEATURED give 1. A pendingTabKey of "c" gives 2,
        // an unknown key leaves 1, and a list with no FEATURED tab and no key starts at 0.
        int resolvedIndex = targetIndex != null ? targetIndex : 0;
        String restoredKey = pendingTabKey;
        if (restoredKey != null) {
            int keyIndex = 0;
            Iterator keyIter = tabs.iterator();

            while (true) {
                if (!keyIter.hasNext()) {
                    keyIndex = -1;
                    break;
                }

                Object tabItem = keyIter.next();
                if (ObjectUtils.equal(((TabItem) tabItem).key, restoredKey)) {
                    break;
                }

                ++keyIndex;
            }

            Integer keyExact = keyIndex;
            if (keyIndex < 0) {
                keyExact = null;
            }

            if (keyExact != null) {
                resolvedIndex = keyExact;
            }
        }

        pendingTabKey = null;
        TabMountTask mountRunnable = new TabMountTask(this, tabs, tabRow, resolvedIndex);
        // deferSelection is on only while the mount task runs. The finally block turns it off, so
        // an exception during the mount cannot leave it set.
        Assertions2.deferSelection = true;

        try {
            mountRunnable.run();
        } finally {
            Assertions2.deferSelection = false;
        }

        LobbyTabFocusController contentController = focusCoordinator;
        if (contentController != null) {
            contentController.logTabSync("mount-pre-reveal");
        }

        // The view model is told the tabs are applied before the reveal is queued. TabRevealTask
        // goes through postWhenBound, so it waits for the content to be attached.
        this.getLobbyViewModel().markTabsApplied();
        this.postWhenBound(new TabRevealTask(resolvedIndex, 5, this, tabRow));
    }

    /**
     * Brings the tab row and pager in line with the view model's tabs. Without tabs both are
     * hidden (unless showEmpty); before the row and pager exist the tabs wait in tabList; an empty
     * pager gets them mounted.
     */
    public final void syncTabs(boolean showEmpty) {
        FeaturedState state = (FeaturedState) this.getLobbyViewModel().uiState.getValue();
        List tabs = state.tabs;
        // Visibility is set before the readiness check. An empty list therefore hides the row and
        // pager even when the state is not ready.
        this.setTabsVisible(showEmpty || !tabs.isEmpty());
        if (!state.tabsReady || tabs.isEmpty()) {
            return;
        }

        // Before the row and pager are ready, only the newest list is kept.
        if (!mountReady) {
            tabList = tabs;
            return;
        }

        LobbyPagerAdapter adapter = pagerAdapter;
        // Tabs are mounted only into an empty adapter. Once tabs are mounted, later lists do not
        // remount them here.
        if (adapter != null && adapter.tabs.isEmpty() && lobbyTabRow != null) {
            this.mountTabs(tabs);
        }
    }

    /**
     * Sends a FadeProgress event and records how long the dispatch took under "hero_chrome_fade".
     * The finally block records the time even if the dispatch throws. A progress of 0.5 is logged
     * as "progress=0.50", using the default locale's decimal mark.
     */
    public final void applyHeroChromeProgress(float progress) {
        ScrollTracker tracker = ScrollTracker.instance;
        String details = "progress=" + String.format("%.2f", Float.valueOf(progress));
        long startTime = SystemClock.elapsedRealtime();

        try {
            this.dispatchEvent(new FadeProgress(progress));
        } finally {
            HashUtils.recordElapsed(startTime, tracker, "hero_chrome_fade", details);
        }

    }

    /**
     * Runs once per activity. It turns on the tab style helper and attaches the layout listener
     * (which does nothing until content is attached). It marks featuredShown and posts a
     * LobbyChromeTask on the pager, and throws if the pager is not set.
     */
    public final void startFeaturedReveal() {
        if (!heroStarted) {
            heroStarted = true;
            TabStyleHelper watcher = tabStyleHelper;
            if (watcher != null) {
                watcher.setActive(true);
            }

            this.attachLayoutListener();
            featuredShown = true;
            View pagerView = viewPager;
            if (pagerView == null) {
                ObjectUtils.throwUninitialized("viewPager");
                throw null;
            }

            pagerView.post(new LobbyChromeTask(this, 4));
        }
    }

    /**
     * Moves the hero background pager to the page for a tab. The checks run in order, and each
     * miss logs a "hero_bg_select_skip" reason: background not inflated, chrome not on a featured
     * tab with its hero image ready, same page already shown, and index out of range.
     */
    public final void selectFeaturedBackground(int tabPosition) {
        if (!featuredBackgroundInflated) {
            ScrollTracker.instance.recordIfActive("hero_bg_select_skip", "reason=not_ready index=" + tabPosition);
            return;
        }

        EventLogger controller = featuredController;
        LobbyChromeState chrome = null;
        if (controller != null) {
            chrome = (LobbyChromeState) controller.state;
        }

        if (chrome != null && chrome.tabIsFeatured && chrome.heroImageReady) {
            ViewPager bgPager = featuredBackgroundPager;
            if (bgPager == null) {
                ObjectUtils.throwUninitialized("featuredBackgroundPager");
                throw null;
            }

            // Skipping the same index avoids a redundant smooth scroll and page rebind.
            if (tabPosition == bgPager.getCurrentItem()) {
                ScrollTracker.instance.recordIfActive("hero_bg_select_skip", "reason=same_index index=" + tabPosition);
                return;
            }

            // Example: with 3 background items, positions 0 to 2 scroll smoothly and rebind that
            // page. Positions 3 or -1 fall through to the out-of-range log with the item count.
            if (tabPosition >= 0) {
                FeaturedBackgroundAdapter bgAdapter = featuredBackgroundAdapter;
                if (bgAdapter == null) {
                    ObjectUtils.throwUninitialized("featuredBackgroundAdapter");
                    throw null;
                }

                if (tabPosition < bgAdapter.items.size()) {
                    ScrollTracker tracker = ScrollTracker.instance;
                    ViewPager fromPager = featuredBackgroundPager;
                    if (fromPager == null) {
                        ObjectUtils.throwUninitialized("featuredBackgroundPager");
                        throw null;
                    }

                    String details = "index=" + tabPosition + " from=" + fromPager.getCurrentItem() + " smooth=true";
                    long startTime = SystemClock.elapsedRealtime();

                    try {
                        ViewPager targetPager = featuredBackgroundPager;
                        if (targetPager == null) {
                            ObjectUtils.throwUninitialized("featuredBackgroundPager");
                            throw null;
                        }

                        // The pager scrolls first, then the adapter rebinds the target page on
                        // that pager. The elapsed time is recorded in finally under
                        // "hero_bg_select".
                        targetPager.setCurrentItem(tabPosition, true);
                        FeaturedBackgroundAdapter pageAdapter = featuredBackgroundAdapter;
                        if (pageAdapter == null) {
                            ObjectUtils.throwUninitialized("featuredBackgroundAdapter");
                            throw null;
                        }

                        ViewPager boundPager = featuredBackgroundPager;
                        if (boundPager == null) {
                            ObjectUtils.throwUninitialized("featuredBackgroundPager");
                            throw null;
                        }

                        pageAdapter.bindPage(tabPosition, boundPager);
                    } finally {
                        HashUtils.recordElapsed(startTime, tracker, "hero_bg_select", details);
                    }

                    return;
                }
            }

            ScrollTracker tracker = ScrollTracker.instance;
            FeaturedBackgroundAdapter countAdapter = featuredBackgroundAdapter;
            if (countAdapter == null) {
                ObjectUtils.throwUninitialized("featuredBackgroundAdapter");
                throw null;
            }

            tracker.recordIfActive("hero_bg_select_skip", ViewLogUtils.joinWithSeparators("reason=oob index=", tabPosition, countAdapter.items.size(), " count="));
            return;
        }

        ScrollTracker tracker = ScrollTracker.instance;
        // The chrome flags are boxed so that a missing controller logs them as null rather than
        // false.
        Boolean featured = chrome != null ? Boolean.valueOf(chrome.tabIsFeatured) : null;
        Boolean ready = chrome != null ? Boolean.valueOf(chrome.heroImageReady) : null;
        tracker.recordIfActive("hero_bg_select_skip",
                "reason=chrome index=" + tabPosition + " featured=" + featured + " ready=" + ready);
    }

    /**
     * Returns true once the tab row holds focus on its target tab. It needs window focus and a
     * resumed activity, and reports false while focusCoordinator is null. On success it sets
     * tabRevealDone, makes the row fully opaque and removes the pre-draw listener, so later calls
     * return true at once.
     */
    public final boolean tryRevealTabRow() {
        if (tabRevealDone) {
            return true;
        }

        boolean revealed = false;
        if (this.hasWindowFocus() && resumed) {
            LobbyTabFocusController coordinator = focusCoordinator;
            if (coordinator != null) {
                Activity controllerActivity = coordinator.activity;
                ViewPager pagerView = coordinator.viewPager;
                TvMemoryTabRow tabRow = coordinator.tabRow;
                if (!coordinator.isReady) {
                    // The target tab comes from the coordinator's provider, and a negative index
                    // becomes 0. The pager is moved, without animation, only if it shows another
                    // page.
                    int targetIndex = ((Number) coordinator.titleProvider.invoke()).intValue();
                    if (targetIndex < 0) {
                        targetIndex = 0;
                    }

                    if (pagerView.getCurrentItem() != targetIndex) {
                        pagerView.setCurrentItem(targetIndex, false);
                    }

                    tabRow.setSelectedIndex(targetIndex);
                    // If focus is already on the target item in the row, only the focused index is
                    // recorded. Otherwise focusItem is tried. A failed attempt leaves isReady
                    // false, so a later call tries again.
                    if (!coordinator.isInsideTabRow(controllerActivity.getCurrentFocus())
                            || tabRow.findItemPosition(controllerActivity.getCurrentFocus()) != targetIndex) {
                        revealed = tabRow.focusItem(targetIndex);
                        if (revealed) {
                            coordinator.isReady = true;
                        }
                    } else {
                        tabRow.setFocusedIndex(targetIndex);
                        coordinator.isReady = true;
                        revealed = true;
                    }
                } else {
                    revealed = true;
                }

                if (revealed) {
                    tabRevealDone = true;
                    View tabRowView = lobbyTabRow;
                    if (tabRowView != null) {
                        tabRowView.setAlpha(1.0F);
                    }

                    detachPreDrawListener();
                }
            }
        }

        return revealed;
    }

    /**
     * Asks the tab row to focus the item at the pager's current page. Throws through
     * throwUninitialized when focusCoordinator is null.
     */
    public final boolean canFocusCurrentTab() {
        LobbyTabFocusController coordinator = focusCoordinator;
        if (coordinator == null) {
            ObjectUtils.throwUninitialized("focusCoordinator");
            throw null;
        }

        return coordinator.tabRow.focusItem(coordinator.viewPager.getCurrentItem());
    }

    /**
     * Returns null until focusCoordinator and the pager exist. Otherwise it looks up the fragment
     * for the current page. It passes the tab key when the adapter has a tab at that index, and
     * null when it does not.
     */
    public final Fragment getCurrentPage() {
        if (focusCoordinator != null) {
            ViewPager pagerView = viewPager;
            if (pagerView != null) {
                int index = pagerView.getCurrentItem();
                LobbyPagerAdapter adapter = pagerAdapter;
                TabItem tab;
                String key;
                if (adapter != null && (tab = (TabItem) CollectionUtils.getOrNull(index, adapter.tabs)) != null) {
                    key = tab.key;
                } else {
                    key = null;
                }

                View indexView = viewPager;
                if (indexView == null) {
                    ObjectUtils.throwUninitialized("viewPager");
                    throw null;
                }

                indexView.getId();
                FragmentManager host = this.getSupportFragmentManager();
                GuardedLeanbackViewPager pagerView2 = viewPager;
                if (pagerView2 == null) {
                    ObjectUtils.throwUninitialized("viewPager");
                    throw null;
                }

                Fragment page = FragmentLookup.findPageFragment(host, pagerView2, index, key);

                View pagerView3 = viewPager;
                if (pagerView3 == null) {
                    ObjectUtils.throwUninitialized("viewPager");
                    throw null;
                }

                pagerView3.getId();
                return page;
            }
        }

        return null;
    }

    /**
     * Before content is attached, the action is queued in pendingRunnables. After that it is
     * posted straight on the root frame. Either way it runs later on the main thread, never inside
     * this call.
     */
    public final void postWhenBound(Runnable action) {
        if (this.contentAttached) {
            ActionModeAdapter contentBinding = binding;
            if (contentBinding == null) {
                ObjectUtils.throwUninitialized("binding");
                throw null;
            }

            ((FrameLayout) contentBinding.root).post(action);
            return;
        }

        pendingRunnables.add(action);
    }

    /**
     * Binds one LobbyLayoutCallback to the root frame. It does nothing before content is attached
     * or when one is already bound. It then invalidates the root to request a fresh draw pass.
     */
    public final void attachLayoutListener() {
        if (!contentAttached || layoutListener != null) {
            return;
        }

        LobbyLayoutCallback listener = new LobbyLayoutCallback(this, 1);
        layoutListener = listener;
        ActionModeAdapter contentBinding = binding;
        if (contentBinding == null) {
            ObjectUtils.throwUninitialized("binding");
            throw null;
        }

        FrameLayout rootView = (FrameLayout) contentBinding.root;
        frameCallbackRegistry.bind(rootView, listener);
        ActionModeAdapter invalidateBinding = binding;
        if (invalidateBinding == null) {
            ObjectUtils.throwUninitialized("binding");
            throw null;
        }

        ((FrameLayout) invalidateBinding.root).invalidate();
    }

    /**
     * Posts one LobbyChromeTask on the root frame. headerPostPending stops later calls from
     * posting again. Throws if binding is not set.
     */
    public final void scheduleInitialReveal() {
        if (!headerPostPending) {
            headerPostPending = true;
            ActionModeAdapter contentBinding = binding;
            if (contentBinding == null) {
                ObjectUtils.throwUninitialized("binding");
                throw null;
            }

            ((FrameLayout) contentBinding.root).post(new LobbyChromeTask(this, 1));
        }

    }

    /**
     * Returns false when the key matches no tab, or when neither the coordinator nor the pager
     * exists. With a coordinator, the selection and its reason go through it. Without one, the
     * pager jumps without animation and the row's selection follows. indexOfTab throws while the
     * pager adapter is unset.
     */
    public final boolean selectTabByKey(String tabKey, String reason) {
        int targetIndex = this.indexOfTab(tabKey);
        Integer resolvedIndex = targetIndex;
        if (targetIndex < 0) {
            resolvedIndex = null;
        }

        if (resolvedIndex != null) {
            targetIndex = resolvedIndex;
            LobbyTabFocusController controller = focusCoordinator;
            if (controller != null) {
                controller.selectTab(targetIndex, reason);
                return true;
            }

            GuardedLeanbackViewPager pager = viewPager;
            if (pager != null) {
                pager.setCurrentItem(targetIndex, false);
                TvMemoryTabRow tabRow = lobbyTabRow;
                if (tabRow != null) {
                    tabRow.setSelectedIndex(targetIndex);
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Does nothing until both the row and the pager exist. Hidden means GONE (8), so the hidden
     * views take no layout space; shown means VISIBLE (0).
     */
    public final void setTabsVisible(boolean visible) {
        View tabRowView = lobbyTabRow;
        if (tabRowView != null && viewPager != null) {
            int visibility = visible ? 0 : 8;
            tabRowView.setVisibility(visibility);
            View pagerView = viewPager;
            if (pagerView == null) {
                ObjectUtils.throwUninitialized("viewPager");
                throw null;
            }

            pagerView.setVisibility(visibility);
        }
    }

    /**
     * Linear search by key. It returns the first match, so duplicate keys resolve to the earliest
     * tab, and returns -1 when nothing matches.
     */
    public final int indexOfTab(String tabKey) {
        LobbyPagerAdapter adapter = pagerAdapter;
        if (adapter == null) {
            ObjectUtils.throwUninitialized("pagerAdapter");
            throw null;
        }

        int index = 0;
        Iterator iter = adapter.tabs.iterator();

        Object itemRef;
        do {
            if (!iter.hasNext()) {
                return -1;
            }

            itemRef = iter.next();
            if (ObjectUtils.equal(((TabItem) itemRef).key, tabKey)) {
                break;
            }

            ++index;
        } while (true);

        return index;
    }

    @Override
    public final LinearLayout getHeaderView() {
        ActionModeAdapter header = headerBinding;
        if (header == null) {
            ObjectUtils.throwUninitialized("headerBinding");
            throw null;
        }

        return (LinearLayout) header.root;
    }

    /**
     * Dialogs registered with DialogManager see every key first. A DPAD_DOWN press (action 0, key
     * 20) with focus in the tab row is consumed when the coordinator's requestTabFocus returns
     * true. All other keys go on to the normal dispatch.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (DialogManager.dispatchKey(event)) {
            return true;
        }

        if (event.getAction() == 0 && event.getKeyCode() == 20) {
            LobbyTabFocusController coordinator = focusCoordinator;
            if (coordinator != null && coordinator.isInsideTabRow(coordinator.activity.getCurrentFocus())) {
                LobbyTabFocusController current = focusCoordinator;
                if (current == null) {
                    ObjectUtils.throwUninitialized("focusCoordinator");
                    throw null;
                }

                if (current.requestTabFocus("activityDispatch")) {
                    return true;
                }
            }
        }

        if (event.getKeyCode() == 4 || event.getKeyCode() == 111) {
            int action = event.getAction();
            if (action != 0 && action != 1) {
                event.getAction();
            }

            event.getKeyCode();
            this.getCurrentFocus();
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Back that reaches onBackPressed takes the same throttled path as the key handler, so two
     * calls within 300 ms act once.
     */
    @Override
    public final void onBackPressed() {
        this.handleBackPress("onBackPressed");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Milestones bracket creation for the startup trace. ViewFocusFinder is installed before
        // super.onCreate runs.
        LobbyPerfTracker perf = LobbyPerfTracker.INSTANCE;
        perf.markMilestone("lobby_onCreate_start");
        ViewFocusFinder.install(this);
        super.onCreate(savedInstanceState);
        // The start tab requested by the launch intent waits in pendingTabKey until mountTabs.
        pendingTabKey = this.getIntent().getStringExtra("select_tab_key");
        SessionManager store = UmengBootstrap.primaryStore;
        // Without the primary session store, an error is logged and the method returns without
        // setting a content view.
        if (store != null) {
            store.onSessionAttached(this);
            FeaturedViewModel viewModel = this.getLobbyViewModel();
            LoadFeatured intent = LoadFeatured.INSTANCE;
            if (intent.equals(intent)) {
                // Each featured load gets a new request id from the throttle counter and cancels
                // the previous job. Only the newest load stays active.
                long requestId = viewModel.throttle.value += 1L;
                Job existingJob = viewModel.featuredAction;
                if (existingJob != null) {
                    existingJob.cancel(null);
                }

                viewModel.featuredAction = FeaturedLoadCoroutineKt.launchFeaturedLoad(viewModel, requestId);
            }

            // Tab pages are pre-inflated before the lobby layout itself is inflated.
            CardPrewarmController tabController = LobbyTabPreinflater.tabController;
            LobbyTabPreinflater.preinflateAll(this);
            View view = this.getLayoutInflater().inflate(R.layout.activity_lobby, null, false);
            // missingId follows each required view in turn, so a failure names the first one
            // missing. The order is background, content, featured background, header scrim,
            // header, tab-row stub, then pager stub.
            int missingId = R.id.lobby_background;
            if ((FrameLayout) GamePackPipeline.findViewByIdRecursive(view, R.id.lobby_background) != null) {
                missingId = R.id.lobby_content;
                if ((LinearLayout) GamePackPipeline.findViewByIdRecursive(view, R.id.lobby_content) != null) {
                    missingId = R.id.lobby_featured_bg;
                    FrameLayout featuredBg = (FrameLayout) GamePackPipeline.findViewByIdRecursive(view, R.id.lobby_featured_bg);
                    if (featuredBg != null) {
                        missingId = R.id.lobby_featured_header_scrim;
                        View headerScrim = GamePackPipeline.findViewByIdRecursive(view, R.id.lobby_featured_header_scrim);
                        if (headerScrim != null) {
                            missingId = R.id.lobby_header;
                            View headerView = GamePackPipeline.findViewByIdRecursive(view, R.id.lobby_header);
                            if (headerView != null) {
                                ActionModeAdapter headerBindingVal = ActionModeAdapter.bind(headerView);
                                missingId = R.id.lobby_tab_layout_stub;
                                if ((ViewStub) GamePackPipeline.findViewByIdRecursive(view, R.id.lobby_tab_layout_stub) != null) {
                                    missingId = R.id.lobby_view_pager_stub;
                                    if ((ViewStub) GamePackPipeline.findViewByIdRecursive(view, R.id.lobby_view_pager_stub) != null) {
                                        FrameLayout rootFrame = (FrameLayout) view;
                                        // The binding is built and set as content only when every
                                        // required view exists.
                                        binding = new ActionModeAdapter(rootFrame, featuredBg, headerScrim, headerBindingVal, 2, false);
                                        this.setContentView(rootFrame);
                                        perf.markMilestone("lobby_setContentView");
                                        ActionModeAdapter contentBinding = binding;
                                        if (contentBinding == null) {
                                            ObjectUtils.throwUninitialized("binding");
                                            throw null;
                                        }

                                        headerBinding = (ActionModeAdapter) contentBinding.header;
                                        featuredBackground = (FrameLayout) contentBinding.featuredBackground;
                                        featuredHeaderScrim = (View) contentBinding.featuredHeaderScrim;
                                        // The header scrim starts fully transparent.
                                        featuredHeaderScrim.setAlpha(0.0F);
                                        // The startup coroutine runs in the lifecycle scope, so it
                                        // is cancelled when the activity is destroyed.
                                        new LobbyStartupCoroutine(this).launchIn(LifecycleOwnerKt.getLifecycleScope(this));
                                        this.getOnBackPressedDispatcher().addCallback(this, this.backCallback);
                                        LobbyLayoutCallback initialCallback = new LobbyLayoutCallback(this, 0);
                                        ActionModeAdapter rootBinding = binding;
                                        if (rootBinding == null) {
                                            ObjectUtils.throwUninitialized("binding");
                                            throw null;
                                        }

                                        // The initial layout callback goes on the root frame.
                                        // attachLayoutListener adds the second one later.
                                        frameCallbackRegistry.bind((FrameLayout) rootBinding.root, initialCallback);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            Assertions.fail("Missing required view with ID: " + view.getResources().getResourceName(missingId));
            return;
        }

        Log2.logError("NavigationRegistry.install() must be called first");
    }

    @Override
    public final void onDestroy() {
        // Frame callbacks and the pre-draw listener are removed first, so none of them runs
        // against views being torn down.
        frameCallbackRegistry.clear();
        layoutListener = null;
        detachPreDrawListener();
        TabTracker tracker = impressionTracker;
        if (tracker != null) {
            // The tab still on screen has its time recorded before the tracker is reset to -1 and
            // dropped.
            int lastIndex = tracker.currentTabShown;
            if (lastIndex >= 0) {
                tracker.trackTabTime(lastIndex);
            }

            tracker.currentTabShown = -1;
        }

        impressionTracker = null;
        // All three dialogs are dismissed and their fields cleared.
        DialogWrapper confirm = confirmPopup;
        if (confirm != null) {
            confirm.dismissDialog();
        }

        confirmPopup = null;
        TvGeneralDialog exit = exitDialog;
        if (exit != null) {
            exit.dismissDialog();
        }

        exitDialog = null;
        ConfirmDialog upgrade = upgradePopup;
        if (upgrade != null) {
            upgrade.dismissDialog();
        }

        upgradePopup = null;
        SessionManager store = UmengBootstrap.primaryStore;
        // The rest of the teardown runs only with the primary store present. This activity is
        // removed from its active sessions first.
        if (store != null) {
            ((Set) store.getActiveSessions()).remove(this);
            // Header text animations are cancelled before the animator and focus holder are
            // dropped.
            MultiStateHolder animator = headerAnimator;
            if (animator != null) {
                ControllerStatusBinding views = (ControllerStatusBinding) animator.state;
                views.motionText.animate().cancel();
                views.virtualText.animate().cancel();
            }

            headerAnimator = null;
            focusListenerHolder = null;
            LobbyTabFocusController coordinator = focusCoordinator;
            if (coordinator != null) {
                TvMemoryTabRow edgeTabRow = coordinator.selectedTabRow;
                // The coordinator's listeners are removed only when pendingSync is set. The flag
                // is cleared first, so this teardown runs once.
                if (coordinator.pendingSync) {
                    coordinator.pendingSync = false;
                    edgeTabRow.setEdgeCallback(null);
                    edgeTabRow.setEdgeFocusHandler(null);
                    coordinator.activity.getWindow().getDecorView().getViewTreeObserver()
                            .removeOnGlobalFocusChangeListener(coordinator.pageChangeListener);
                    ViewPager coordinatorPager = coordinator.viewPager;
                    PageChangeListener listener = coordinator.tabSelectListener;
                    coordinatorPager.removeOnPageChangeListener(listener);

                    // Key listeners on every tab title are cleared, and the cached focus view,
                    // fragment and page index are reset.
                    Iterator tabIter = coordinator.tabTitles.iterator();

                    while (tabIter.hasNext()) {
                        ((View) tabIter.next()).setOnKeyListener(null);
                    }

                    coordinator.lastFocusedView = null;
                    coordinator.lastContentFragment = null;
                    coordinator.cachedPageIndex = -1;
                }
            }

            TabStyleHelper watcher = tabStyleHelper;
            if (watcher != null) {
                // The style helper is marked disposed, its pending apply task is removed from the
                // tab row, and its global focus listener is detached.
                watcher.disposed = true;
                watcher.tabRow.removeCallbacks(watcher.applyTask);
                watcher.activity.getWindow().getDecorView().getViewTreeObserver()
                        .removeOnGlobalFocusChangeListener(watcher.focusListener);
            }

            ViewPager pager = viewPager;
            if (pager != null) {
                // Both pagers lose their page listeners and adapters. The background adapter's
                // select callback is cleared and its pager released before that.
                pager.clearOnPageChangeListeners();

                ViewPager adapterPager = viewPager;
                if (adapterPager == null) {
                    ObjectUtils.throwUninitialized("viewPager");
                    throw null;
                }

                adapterPager.setAdapter(null);
            }

            FeaturedBackgroundAdapter bgAdapter = featuredBackgroundAdapter;
            if (bgAdapter != null) {
                ViewPager bgPager = featuredBackgroundPager;
                if (bgPager != null) {
                    bgAdapter.onSelect = null;
                    FeaturedBackgroundAdapter.releasePager(bgPager);
                    ViewPager listenerPager = featuredBackgroundPager;
                    if (listenerPager == null) {
                        ObjectUtils.throwUninitialized("featuredBackgroundPager");
                        throw null;
                    }

                    listenerPager.clearOnPageChangeListeners();

                    ViewPager adapterPager = featuredBackgroundPager;
                    if (adapterPager == null) {
                        ObjectUtils.throwUninitialized("featuredBackgroundPager");
                        throw null;
                    }

                    adapterPager.setAdapter(null);
                }
            }

            featuredController = null;
            PageChangeListener2 adapter = focusAdapter;
            if (adapter != null) {
                adapter.target = null;
            }

            focusAdapter = null;
            // The shared preinflater detaches and image memory is cleared. Only then does
            // super.onDestroy run.
            LobbyTabPreinflater.tabController.detach();
            UmengBootstrap.clearImageMemory(this);
            super.onDestroy();
            return;
        }

        Log2.logError("NavigationRegistry.install() must be called first");
    }

    /**
     * Back (4) and Escape (111) are always consumed here. handleBackPress runs only for a first,
     * non-repeat press while no DialogManager handler is registered. Other keys take the default
     * path.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 4 && keyCode != 111) {
            return super.onKeyDown(keyCode, event);
        }

        this.getCurrentFocus();
        if (!DialogManager.hasHandler() && event.getRepeatCount() == 0) {
            this.handleBackPress("onKeyDown");
        }

        return true;
    }

    /**
     * Image memory is released after the default low-memory handling.
     */
    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        UmengBootstrap.clearImageMemory(this);
    }

    /**
     * setIntent makes later getIntent calls return this intent. A select_tab_key extra is applied
     * at once when resumed, through the coordinator or on the pager, and then pendingTabKey is
     * cleared. When not resumed, the key waits in pendingTabKey. An unknown key while resumed
     * leaves pendingTabKey as it was.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        String pendingTab = intent.getStringExtra("select_tab_key");
        if (pendingTab != null) {
            if (resumed) {
                int targetIndex = this.indexOfTab(pendingTab);
                Integer resolvedIndex = targetIndex;
                if (targetIndex < 0) {
                    resolvedIndex = null;
                }

                if (resolvedIndex != null) {
                    targetIndex = resolvedIndex;
                    LobbyTabFocusController coordinator = focusCoordinator;
                    if (coordinator != null) {
                        coordinator.selectTab(targetIndex, "intentSelectTab");
                    } else {
                        GuardedLeanbackViewPager pager = viewPager;
                        if (pager != null) {
                            pager.setCurrentItem(targetIndex, false);
                        }
                    }

                    pendingTabKey = null;
                }
            } else {
                pendingTabKey = pendingTab;
            }
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        PerfUtils.refreshDiagnosticFlags();
        if (!this.isFinishing()) {
            // The profile logger gets the activity right away when it is cached. Otherwise only a
            // WeakReference is kept, which does not hold the activity alive.
            CallbackDispatcher cachedLogger = ProfileUtils.cachedLogger;
            if (cachedLogger != null) {
                cachedLogger.invoke(this);
            } else {
                ProfileUtils.cachedViewRef = new WeakReference<>(this);
            }
        }

        LobbyTabFocusController coordinator = focusCoordinator;
        if (coordinator != null) {
            // Cached page data is reset. The remembered focus view is forgotten when it is no
            // longer shown, not focusable, or not under the coordinator's anchor view.
            coordinator.lastContentFragment = null;
            coordinator.cachedPageIndex = -1;
            Reference focusRef = coordinator.lastFocusedView;
            if (focusRef != null) {
                View focusView = (View) focusRef.get();
                if (focusView != null) {
                    View anchor = coordinator.resolveFocusView();
                    if (!focusView.isShown() || !focusView.isFocusable()
                            || !LobbyTabFocusController.isDescendantOf(focusView, anchor)) {
                        AppUtil.describeView(focusView);
                        coordinator.lastFocusedView = null;
                    }
                }
            }

            ViewPager pagerView = coordinator.viewPager;
            TvMemoryTabRow tabRow = coordinator.tabRow;
            // The pager is realigned to the row's focused or selected index, with a negative index
            // becoming 0. This happens without animation, and only when the pager has an adapter
            // and shows another page.
            int targetIndex = coordinator.useFocusedIndex ? tabRow.getFocusedIndex() : tabRow.getSelectedIndex();
            if (targetIndex < 0) {
                targetIndex = 0;
            }

            if (pagerView.getAdapter() != null && targetIndex >= 0 && pagerView.getCurrentItem() != targetIndex) {
                pagerView.getCurrentItem();
                pagerView.setCurrentItem(targetIndex, false);
                tabRow.setSelectedIndex(targetIndex);
            }

            coordinator.syncFocusability();
        }

        EventLogger controller = featuredController;
        // Undoes the heavy overlay that navigateTo raised before leaving.
        if (controller != null && ((LobbyChromeState) controller.state).heavyOverlayActive) {
            this.dispatchEvent(new HeavyOverlayEvent(false));
        }

        SessionManager store = UmengBootstrap.secondaryStore;
        if (store != null) {
            // A profile refresh is dispatched only when a user session is active but the auth
            // state says not logged in. Without the secondary store an error is logged instead.
            if (!store.isUserSessionActive()
                    || ((PageState) ((AuthViewModel) this.authViewModel.getValue()).uiState.state.getValue()).profile.loggedIn) {
                return;
            }

            ((AuthViewModel) this.authViewModel.getValue()).dispatch(RefreshProfile.INSTANCE);
            return;
        }

        Log2.logError("NavigationRegistry.install() must be called first");
    }

    /**
     * Image memory is cleared on stop, except during a configuration change, when the activity is
     * about to be recreated.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (!this.isChangingConfigurations()) {
            UmengBootstrap.clearImageMemory(this);
        }

    }

    /**
     * From level 5 (TRIM_MEMORY_RUNNING_MODERATE) upward, which includes the background levels,
     * the hero background pager is released when the current tab is not featured. The image trim
     * call receives every level.
     */
    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level >= 5) {
            ViewPager pagerView = viewPager;
            if (pagerView != null && featuredBackgroundAdapter != null && featuredBackgroundPager != null
                    && !this.isFeaturedTab(pagerView.getCurrentItem())) {
                if (featuredBackgroundAdapter == null) {
                    ObjectUtils.throwUninitialized("featuredBackgroundAdapter");
                    throw null;
                }

                ViewPager bgPager = featuredBackgroundPager;
                if (bgPager == null) {
                    ObjectUtils.throwUninitialized("featuredBackgroundPager");
                    throw null;
                }

                FeaturedBackgroundAdapter.releasePager(bgPager);
            }
        }

        UmengBootstrap.trimImageMemory(this, level);
    }

    /**
     * Gaining window focus is one point where tryRevealTabRow can succeed, since it needs window
     * focus. On success the row is made opaque and the pre-draw listener removed.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && tryRevealTabRow()) {
            View tabRowView = lobbyTabRow;
            if (tabRowView != null) {
                if (tabRowView == null) {
                    ObjectUtils.throwUninitialized("lobbyTabRow");
                    throw null;
                }

                tabRowView.setAlpha(1.0F);
                detachPreDrawListener();
            }
        }
    }

    /**
     * Sets the featured background height in pixels. Inside a LinearLayout the width becomes
     * match_parent and the weight 0, so weight cannot stretch the view beyond h. Other parents get
     * only the height. requestLayout applies the change.
     */
    public final void setFeaturedHeight(int h) {
        View bgView = featuredBackground;
        if (bgView == null) {
            ObjectUtils.throwUninitialized("featuredBackground");
            throw null;
        }

        ViewGroup.LayoutParams layoutParams = bgView.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            params.width = -1;
            params.height = h;
            params.weight = 0.0F;
            View paramsView = featuredBackground;
            if (paramsView == null) {
                ObjectUtils.throwUninitialized("featuredBackground");
                throw null;
            }

            paramsView.setLayoutParams(layoutParams);
        } else {
            View paramsView = featuredBackground;
            if (paramsView == null) {
                ObjectUtils.throwUninitialized("featuredBackground");
                throw null;
            }

            layoutParams.height = h;
            paramsView.setLayoutParams(layoutParams);
        }

        View layoutView = featuredBackground;
        if (layoutView == null) {
            ObjectUtils.throwUninitialized("featuredBackground");
            throw null;
        }

        layoutView.requestLayout();
    }

    /**
     * Clears the field before removing the listener, so repeat calls do nothing. Removal is
     * skipped on a dead observer, which would throw IllegalStateException.
     */
    public final void detachPreDrawListener() {
        TabRowPreDrawListener listener = preDrawListener;
        if (listener != null) {
            preDrawListener = null;
            View tabRowView = lobbyTabRow;
            if (tabRowView != null) {
                ViewTreeObserver observer = tabRowView.getViewTreeObserver();
                if (observer.isAlive()) {
                    observer.removeOnPreDrawListener(listener);
                }

            }
        }
    }

    /**
     * Routes a chrome event by its type to the featured controller, and creates the controller
     * only for TabAction on a featured tab or a featured TabIsFeatured after the reveal.
     */
    public final void dispatchEvent(ChromeEvent event) {
        LobbyActivity hostActivity = ((ChromeEventRouter) eventDispatcher.getValue()).activity;
        int featuredTabIndex = 0;
        // TabAction always marks featuredShown. It goes to an existing controller. Without one, a
        // current featured tab causes the controller and background to be created; otherwise the
        // event is dropped.
        if (event.equals(TabAction.INSTANCE)) {
            SkipResult skip = SkipResult.INSTANCE;
            EnsureIfFeaturedTab ensure = EnsureIfFeaturedTab.INSTANCE;
            ForwardExistingStrategy forward = ForwardExistingStrategy.INSTANCE;
            hostActivity.featuredShown = true;
            int isActive = hostActivity.featuredController != null ? 1 : 0;
            ViewPager pagerView = hostActivity.viewPager;
            if (pagerView != null && hostActivity.isFeaturedTab(pagerView.getCurrentItem())) {
                featuredTabIndex = 1;
            }

            Object strategy;
            if (isActive != 0) {
                strategy = forward;
            } else if (featuredTabIndex != 0) {
                strategy = ensure;
            } else {
                strategy = skip;
            }

            if (strategy.equals(forward)) {
                EventLogger controller = hostActivity.featuredController;
                if (controller != null) {
                    controller.dispatch(event);
                    return;
                }
            } else {
                if (strategy.equals(ensure)) {
                    hostActivity.getFeaturedController().dispatch(event);
                    return;
                }

                if (!strategy.equals(skip)) {
                    ErrorReporter.reportUnexpected();
                    return;
                }
            }
        } else if (event instanceof TabIsFeatured) {
            TabIsFeatured tabEvent = (TabIsFeatured) event;
            UpdateDefault updateDefault = UpdateDefault.INSTANCE;
            UpdateWithController updateWithController = UpdateWithController.INSTANCE;
            KeepDefault keepDefault = KeepDefault.INSTANCE;
            KeepWithBackground keepWithBackground = KeepWithBackground.INSTANCE;
            // A featured tab with featuredShown builds the controller, loads the featured items
            // into the background adapter when there are any, and rewinds the background pager to
            // page 0 without animation. It then forwards the event. Before featuredShown, the
            // background is only hidden (GONE).
            if (tabEvent.featured) {
                Object mode;
                if (hostActivity.featuredShown) {
                    mode = keepWithBackground;
                } else {
                    mode = keepDefault;
                }

                if (!mode.equals(keepDefault)) {
                    if (mode.equals(keepWithBackground)) {
                        EventLogger controller = hostActivity.getFeaturedController();
                        List items = ((FeaturedState) hostActivity.getLobbyViewModel().uiState.getValue()).featuredItems;
                        if (items.size() > 0) {
                            FeaturedBackgroundAdapter bgAdapter = hostActivity.featuredBackgroundAdapter;
                            if (bgAdapter == null) {
                                ObjectUtils.throwUninitialized("featuredBackgroundAdapter");
                                throw null;
                            }

                            bgAdapter.setFeaturedItems(items);
                        }

                        ViewPager bgPager = hostActivity.featuredBackgroundPager;
                        if (bgPager != null) {
                            bgPager.setCurrentItem(0, false);
                        }

                        controller.dispatch(tabEvent);
                        return;
                    }

                    ErrorReporter.reportUnexpected();
                    return;
                }

                View bg = hostActivity.featuredBackground;
                if (bg != null) {
                    bg.setVisibility(8);
                    return;
                }
            } else {
                // A non-featured tab goes to an existing controller. Without one, the background
                // is hidden.
                Object mode;
                if (hostActivity.featuredController != null) {
                    mode = updateWithController;
                } else {
                    mode = updateDefault;
                }

                if (mode.equals(updateWithController)) {
                    EventLogger controller = hostActivity.featuredController;
                    if (controller != null) {
                        controller.dispatch(tabEvent);
                        return;
                    }
                } else {
                    if (!mode.equals(updateDefault)) {
                        ErrorReporter.reportUnexpected();
                        return;
                    }

                    View bg = hostActivity.featuredBackground;
                    if (bg != null) {
                        bg.setVisibility(8);
                        return;
                    }
                }
            }
        } else if (event instanceof FadeProgress) {
            // Fade progress is forwarded only when a controller exists. It never creates one.
            FadeProgress fade = (FadeProgress) event;
            EventLogger controller = hostActivity.featuredController;
            if (controller != null) {
                controller.dispatch(fade);
                MathUtils.coerceAtMost(fade.progress, 1.0F);
                View bg = hostActivity.featuredBackground;
                if (bg != null) {
                    bg.getAlpha();
                    return;
                }
            }
        } else {
            // ResetFade, HeavyOverlayEvent and ChromeRefreshEvent go to an existing controller.
            // Any other event type is reported as unexpected.
            if (!event.equals(ResetFade.INSTANCE) && !(event instanceof HeavyOverlayEvent) && !(event instanceof ChromeRefreshEvent)) {
                ErrorReporter.reportUnexpected();
                return;
            }

            EventLogger controller = hostActivity.featuredController;
            if (controller != null) {
                controller.dispatch(event);
            }
        }
    }

    /**
     * Posts the queued runnables on the root frame in queue order. The list is copied and cleared
     * first, so a second flush does not post the same runnables again.
     */
    public final void flushPendingRunnables() {
        ArrayList runnables = pendingRunnables;
        if (!runnables.isEmpty()) {
            ArrayList snapshot = new ArrayList(runnables);
            runnables.clear();
            int size = snapshot.size();
            int index = 0;

            while (index < size) {
                Object current = snapshot.get(index);
                index++;
                Runnable runnable = (Runnable) current;
                ActionModeAdapter contentBinding = binding;
                if (contentBinding == null) {
                    ObjectUtils.throwUninitialized("binding");
                    throw null;
                }

                ((FrameLayout) contentBinding.root).post(runnable);
            }

        }
    }

    /**
     * Returns the single controller, creating it on the first call after making sure the
     * background layout is inflated. It receives the background frame, the left glass, linear and
     * radial overlay views, the header scrim and three activity callbacks. The background
     * adapter's select callback is wired to this activity. If the featured reveal has already
     * happened, TabAction is replayed so the new controller also receives it.
     */
    public final EventLogger getFeaturedController() {
        this.inflateFeaturedBackground();
        EventLogger existing = featuredController;
        if (existing != null) {
            return existing;
        }

        View bg = featuredBackground;
        if (bg == null) {
            ObjectUtils.throwUninitialized("featuredBackground");
            throw null;
        }

        View left = bg.findViewById(R.id.featured_left_glass);
        View linearBg = featuredBackground;
        if (linearBg == null) {
            ObjectUtils.throwUninitialized("featuredBackground");
            throw null;
        }

        View linear = linearBg.findViewById(R.id.featured_bg_linear_overlay);
        View radialBg = featuredBackground;
        if (radialBg == null) {
            ObjectUtils.throwUninitialized("featuredBackground");
            throw null;
        }

        List overlays = GameAssetLoader.listOfArgs(new View[]{left, linear, radialBg.findViewById(R.id.featured_bg_radial_overlay)});
        FrameLayout bgFrame = featuredBackground;
        if (bgFrame == null) {
            ObjectUtils.throwUninitialized("featuredBackground");
            throw null;
        }

        View scrimView = featuredHeaderScrim;
        if (scrimView == null) {
            ObjectUtils.throwUninitialized("featuredHeaderScrim");
            throw null;
        }

        ActionProvider provider = new ActionProvider(this, 3);
        ActionProvider provider2 = new ActionProvider(this, 4);
        ActionProvider provider3 = new ActionProvider(this, 5);
        EventLogger controller = new EventLogger(bgFrame, overlays, scrimView, provider, provider2, provider3);
        featuredController = controller;
        FeaturedBackgroundAdapter bgAdapter = featuredBackgroundAdapter;
        if (bgAdapter == null) {
            ObjectUtils.throwUninitialized("featuredBackgroundAdapter");
            throw null;
        }

        bgAdapter.onSelect = new LobbyActivityHandler(this, 3);
        if (featuredShown) {
            controller.dispatch(TabAction.INSTANCE);
        }

        return controller;
    }

    /**
     * Inflates the hero layout into featuredBackground once. It then sets up its pager with a
     * depth transformer, one offscreen page on each side, page 0 selected and a page listener.
     */
    public final void inflateFeaturedBackground() {
        if (!featuredBackgroundInflated && !featuredBackgroundInflated) {
            LobbyPerfTracker perf = LobbyPerfTracker.INSTANCE;
            perf.markMilestone("lobby_featured_bg_inflate_start");
            LayoutInflater inflater = this.getLayoutInflater();
            FrameLayout bg = featuredBackground;
            if (bg == null) {
                ObjectUtils.throwUninitialized("featuredBackground");
                throw null;
            }

            inflater.inflate(R.layout.include_lobby_featured_bg, bg, true);
            perf.markMilestone("lobby_featured_bg_inflate_end");
            View pagerParent = featuredBackground;
            if (pagerParent == null) {
                ObjectUtils.throwUninitialized("featuredBackground");
                throw null;
            }

            View pagerView = pagerParent.findViewById(R.id.featured_bg_pager);
            featuredBackgroundPager = (ViewPager) pagerView;
            FeaturedBackgroundAdapter bgAdapter = new FeaturedBackgroundAdapter(this);
            featuredBackgroundAdapter = bgAdapter;
            ViewPager bgPager = featuredBackgroundPager;
            if (bgPager == null) {
                ObjectUtils.throwUninitialized("featuredBackgroundPager");
                throw null;
            }

            bgPager.setAdapter(bgAdapter);
            bgPager.setPageTransformer(false, new DepthPageTransformer(2));
            bgPager.setOffscreenPageLimit(1);
            bgPager.setCurrentItem(0);
            bgPager.addOnPageChangeListener(new LobbyPageListener(this, 0));
            DisplayMetrics metrics = this.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            int height;
            // The height is 16:9 of the screen width, clamped to the range 1 to the screen height.
            // A 1920x1080 display gives 1920*9/16 = 1080, a 1080x1920 portrait display gives 607,
            // and unknown metrics give 0. The long arithmetic keeps width*9 from overflowing an
            // int.
            if (width > 0 && screenHeight > 0) {
                height = MathUtils.clamp((int) ((long) width * 9L / 16L), 1, screenHeight);
            } else {
                height = 0;
            }

            featuredHeight = height;
            this.setFeaturedHeight(height);
            // Card width is the screen width, halved on a low-RAM device, so 1920 becomes 960.
            int cardWidth = this.getResources().getDisplayMetrics().widthPixels;
            Object systemService = this.getSystemService("activity");
            if (((ActivityManager) systemService).isLowRamDevice()) {
                cardWidth /= 2;
            }

            int cardHeight = this.getResources().getDimensionPixelSize(R.dimen.featured_bg_height);
            int displayHeight = this.getResources().getDisplayMetrics().heightPixels;
            // Card height is the featured_bg_height dimension capped at the display height. 600 on
            // a 1080 display stays 600, a 0 dimension takes the display height, and if both are 0
            // it becomes 1, so it is never below 1.
            if (cardHeight < 0) {
                cardHeight = 0;
            }

            if (displayHeight < 0) {
                displayHeight = 0;
            }

            if (cardHeight > 0 && displayHeight > 0) {
                cardHeight = Math.min(cardHeight, displayHeight);
            } else if (cardHeight <= 0) {
                cardHeight = displayHeight > 0 ? displayHeight : 1;
            }

            FeaturedBackgroundAdapter sizedAdapter = featuredBackgroundAdapter;
            if (sizedAdapter == null) {
                ObjectUtils.throwUninitialized("featuredBackgroundAdapter");
                throw null;
            }

            sizedAdapter.cardWidth = cardWidth;
            sizedAdapter.cardHeight = cardHeight;
            // The ready callback is attached and the inflated flag set last.
            // selectFeaturedBackground and navigateTo check that flag.
            sizedAdapter.onReady = new FeaturedReadyCallback(this, 0);
            featuredBackgroundInflated = true;
        }
    }
}
