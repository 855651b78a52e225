/*
 * Flow collector for a lobby activity's featured state, with kind picking one of two jobs. Kind 0
 * first shows an upgrade popup at most once per decision, when tabs are ready and no confirm, exit
 * or upgrade dialog is attached, and it honours a per-popup daily limit unless the update is
 * forced. Kind 0 then applies the tab list in one of three ways: it stores the list until mounting
 * is ready, mounts it once, or updates the pager adapter in place and restores the tab the user
 * was on. Any other kind posts featured backgrounds to the activity's background view.
 */
package app.core;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow;
import com.mivivia.android.core.ui.tv.view.GameDetailPrimaryButton;
import com.mivivia.android.feature.lobby.LobbyActivity;
import com.mivivia.android.feature.lobby.ui.GuardedLeanbackViewPager;

import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class LobbyUpgradeHandler implements FlowCollector {
    public final LobbyActivity activity;
    /**
     * Chooses the branch in emit: 0 handles the upgrade popup and tabs, and any other value
     * handles featured backgrounds.
     */
    public final int kind;

    public LobbyUpgradeHandler(LobbyActivity lobbyActivity, int i) {
        this.kind = i;
        this.activity = lobbyActivity;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        switch (this.kind) {
            case 0:
                FeaturedState featuredState = (FeaturedState) obj;
                boolean tabsReady = featuredState.tabsReady;
                final List list = featuredState.tabs;
                final LobbyActivity lobbyActivity = this.activity;
                upgradeCheck:
                if (tabsReady && !lobbyActivity.unusedFlag && !lobbyActivity.isFinishing() && !lobbyActivity.finishRequested) {
                    // Each of the three dialog checks lets the popup go ahead only when that
                    // dialog is null or not attached, so the upgrade popup is not stacked over any
                    // of them.
                    DialogWrapper dialogWrapper = lobbyActivity.confirmPopup;
                    if (dialogWrapper == null || !dialogWrapper.isAttached()) {
                        TvGeneralDialog exitDialogWrapper = lobbyActivity.exitDialog;
                        if (exitDialogWrapper == null || !exitDialogWrapper.isAttached()) {
                            ConfirmDialog confirmDialog = lobbyActivity.upgradePopup;
                            if (confirmDialog == null || !confirmDialog.isAttached()) {
                                final HomeUpgradePopup homeUpgradePopup = featuredState.upgradePopup;
                                if (homeUpgradePopup != null) {
                                    // The same TimeFormats instance supplies displayCount for the
                                    // limit check below and is also handed to the dialog's last
                                    // DeferredAction5.
                                    TimeFormats createStats = new TimeFormats(lobbyActivity);
                                    if (!homeUpgradePopup.isForceUpdate()) {
                                        String id = homeUpgradePopup.getId();
                                        int dailyDisplayLimit = homeUpgradePopup.getDailyDisplayLimit();
                                        id.getClass();
                                        // A limit of 0 or less means no limit. Example: with limit
                                        // 3, a displayCount of 3 skips the popup, while 2 lets it
                                        // show. Forced updates bypass this check entirely.
                                        if (dailyDisplayLimit > 0 && createStats.displayCount(id) >= dailyDisplayLimit) {
                                            lobbyActivity.unusedFlag = true;
                                            // daily limit reached: no popup this time
                                            break upgradeCheck;
                                        }
                                    }
                                    lobbyActivity.unusedFlag = true;
                                    // A blank jump URL makes the dialog single-button and switches
                                    // the confirm label to the acknowledge text.
                                    boolean jumpUrlBlank = StringUtils2.isBlank(homeUpgradePopup.getJumpUrl());
                                    final boolean hasJumpUrl = !jumpUrlBlank;
                                    String tabName;
                                    TabTracker tabTracker = lobbyActivity.impressionTracker;
                                    // Falls back to "featured" when there is no tracker or it
                                    // reports no tab name; the assignment inside the condition
                                    // runs only when a tracker exists.
                                    if (tabTracker == null || (tabName = tabTracker.getTabName()) == null) {
                                        tabName = "featured";
                                    }
                                    Handler handler = AnalyticsReporter.mainHandler;
                                    // The page-show event is reported before the finishing check
                                    // and the inflation, so it is sent even when the dialog view
                                    // is never built.
                                    AnalyticsReporter.reportPageShowWithDefaults(tabName, null, Collections.singletonMap("popupid", "upgrade"), 2);
                                    final String imageUrl = homeUpgradePopup.getImageUrl();
                                    final boolean forceUpdate = homeUpgradePopup.isForceUpdate();
                                    final FeaturedH5Launcher jumpAction = new FeaturedH5Launcher(hasJumpUrl, lobbyActivity, homeUpgradePopup);
                                    final ActionProvider onCancel = new ActionProvider(lobbyActivity, 15);
                                    // The ConfirmDialog carries the image, the flags and the
                                    // callbacks; it is stored as the activity's upgradePopup after
                                    // this block whether or not its view gets built.
                                    ConfirmDialog confirmDialog2 = new ConfirmDialog(lobbyActivity, imageUrl, forceUpdate, hasJumpUrl, jumpAction, onCancel, new DeferredAction5(homeUpgradePopup, 13, lobbyActivity), new DeferredAction5(homeUpgradePopup, 12, createStats));
                                    // View building is skipped if the activity started finishing
                                    // in the meantime; unusedFlag stays set in that case.
                                    if (!lobbyActivity.isFinishing() && !confirmDialog2.isAttached()) {
                                        View inflate = lobbyActivity.getLayoutInflater().inflate(R.layout.dialog_app_upgrade, (ViewGroup) null, false);
                                        // missingId is updated before each lookup so that the
                                        // failure message names the exact view that was absent.
                                        int missingId = R.id.app_upgrade_button_row;
                                        LinearLayout linearLayout = (LinearLayout) GamePackPipeline.findViewByIdRecursive(inflate, R.id.app_upgrade_button_row);
                                        if (linearLayout == null) {
                                            // If Assertions.fail returns, emit returns null
                                            // instead of Unit, and both the upgradePopup
                                            // assignment and the tab handling are skipped for this
                                            // emission.
                                            Assertions.fail("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
                                            return null;
                                        }
                                        missingId = R.id.app_upgrade_confirm;
                                        GameDetailPrimaryButton gameDetailPrimaryButton = (GameDetailPrimaryButton) GamePackPipeline.findViewByIdRecursive(inflate, R.id.app_upgrade_confirm);
                                        if (gameDetailPrimaryButton == null) {
                                            Assertions.fail("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
                                            return null;
                                        }
                                        missingId = R.id.app_upgrade_decline;
                                        GameDetailPrimaryButton gameDetailPrimaryButton2 = (GameDetailPrimaryButton) GamePackPipeline.findViewByIdRecursive(inflate, R.id.app_upgrade_decline);
                                        if (gameDetailPrimaryButton2 == null) {
                                            Assertions.fail("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
                                            return null;
                                        }
                                        missingId = R.id.app_upgrade_image;
                                        ImageView imageView = (ImageView) GamePackPipeline.findViewByIdRecursive(inflate, R.id.app_upgrade_image);
                                        if (imageView == null) {
                                            Assertions.fail("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
                                            return null;
                                        }
                                        missingId = R.id.app_upgrade_title;
                                        TextView textView = (TextView) GamePackPipeline.findViewByIdRecursive(inflate, R.id.app_upgrade_title);
                                        if (textView == null) {
                                            Assertions.fail("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
                                            return null;
                                        }
                                        UpgradeDialogBinding upgradeDialogBinding = new UpgradeDialogBinding((FrameLayout) inflate, linearLayout, gameDetailPrimaryButton, gameDetailPrimaryButton2, imageView, textView);
                                        // Fullscreen dialog that back can cancel only when the
                                        // update is not forced, and a touch outside never cancels.
                                        Dialog dialog = new Dialog(lobbyActivity, R.style.Theme_Tv_FullscreenDialog);
                                        dialog.setContentView((FrameLayout) inflate);
                                        dialog.setCancelable(!forceUpdate);
                                        dialog.setCanceledOnTouchOutside(false);
                                        Window window = dialog.getWindow();
                                        if (window != null) {
                                            // MATCH_PARENT (-1) on both axes and a transparent
                                            // background. Clearing FLAG_NOT_FOCUSABLE (8) lets the
                                            // window take D-pad focus.
                                            window.setLayout(-1, -1);
                                            window.setBackgroundDrawable(new ColorDrawable(0));
                                            window.clearFlags(8);
                                        }
                                        textView.setText(lobbyActivity.getString(R.string.app_upgrade_title));
                                        LaunchStage launchStage = LaunchStage.CAPSULE_XL;
                                        gameDetailPrimaryButton.setButtonMode(launchStage);
                                        gameDetailPrimaryButton2.setButtonMode(launchStage);
                                        // INVISIBLE (4) keeps the row's layout space while hiding
                                        // it; nothing in this method makes it visible again.
                                        linearLayout.setVisibility(4);
                                        // only the confirm button is shown for forced updates or when there is no jump URL
                                        boolean singleButton = forceUpdate || jumpUrlBlank;
                                        // GONE (8) removes the decline button in single-button
                                        // mode, and the confirm button's end margin is zeroed so
                                        // it no longer leaves room for it. Its right focus of -1
                                        // is overwritten by the self-focus lines below.
                                        gameDetailPrimaryButton2.setVisibility(singleButton ? 8 : 0);
                                        if (singleButton) {
                                            ViewGroup.LayoutParams layoutParams = gameDetailPrimaryButton.getLayoutParams();
                                            layoutParams.getClass();
                                            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) layoutParams;
                                            layoutParams2.setMarginEnd(0);
                                            gameDetailPrimaryButton.setLayoutParams(layoutParams2);
                                            gameDetailPrimaryButton.setNextFocusRightId(-1);
                                        }
                                        // Example: with a jump URL the primary button reads
                                        // confirm; without one it reads acknowledge, the same text
                                        // as the decline button.
                                        gameDetailPrimaryButton.setText(lobbyActivity.getString(hasJumpUrl ? R.string.app_upgrade_confirm : R.string.app_upgrade_acknowledge));
                                        gameDetailPrimaryButton2.setText(lobbyActivity.getString(R.string.app_upgrade_acknowledge));
                                        gameDetailPrimaryButton.setOnClickListener(new DialogButtonListener(confirmDialog2, dialog));
                                        gameDetailPrimaryButton2.setOnClickListener(new DialogButtonListener(dialog, confirmDialog2));
                                        // Pointing up and down (and, in single-button mode, left
                                        // and right) at the button itself keeps D-pad focus from
                                        // leaving it.
                                        gameDetailPrimaryButton.setNextFocusUpId(gameDetailPrimaryButton.getId());
                                        gameDetailPrimaryButton.setNextFocusDownId(gameDetailPrimaryButton.getId());
                                        if (singleButton) {
                                            gameDetailPrimaryButton.setNextFocusLeftId(gameDetailPrimaryButton.getId());
                                            gameDetailPrimaryButton.setNextFocusRightId(gameDetailPrimaryButton.getId());
                                        }
                                        gameDetailPrimaryButton.setOnKeyListener(new DpadFocusKeyListener(0, upgradeDialogBinding, singleButton));
                                        // The decline button traps up, down and right but not
                                        // left, so focus can still move left to the confirm
                                        // button.
                                        gameDetailPrimaryButton2.setNextFocusUpId(gameDetailPrimaryButton2.getId());
                                        gameDetailPrimaryButton2.setNextFocusDownId(gameDetailPrimaryButton2.getId());
                                        gameDetailPrimaryButton2.setNextFocusRightId(gameDetailPrimaryButton2.getId());
                                        gameDetailPrimaryButton2.setOnKeyListener(new FullscreenKeyListener(1, upgradeDialogBinding));
                                        // Cancel, key and dismiss events of the Android dialog are
                                        // all routed to confirmDialog2.
                                        dialog.setOnCancelListener(new DialogCancelListener(confirmDialog2, 1));
                                        dialog.setOnKeyListener(new DialogKeyListener(0, confirmDialog2));
                                        dialog.setOnDismissListener(new DialogDismissListener(confirmDialog2, 1));
                                        int dimensionPixelSize = lobbyActivity.getResources().getDimensionPixelSize(R.dimen.app_upgrade_image_max_width);
                                        int dimensionPixelSize2 = lobbyActivity.getResources().getDimensionPixelSize(R.dimen.app_upgrade_image_max_height);
                                        // The image loads without animation at the size given by
                                        // the two dimension resources, and the listener receives
                                        // the binding so it can act on the views once loading
                                        // ends.
                                        Glide.with(imageView).load(imageUrl).dontAnimate().override(dimensionPixelSize, dimensionPixelSize2).listener(new ImageLoadListener(confirmDialog2, 1, upgradeDialogBinding)).into(imageView);
                                        // The dialog is pushed to DialogManager before show, and
                                        // the Android Dialog is stored on confirmDialog2 only
                                        // after show returns.
                                        DialogManager.push(confirmDialog2);
                                        dialog.show();
                                        confirmDialog2.dialog = dialog;
                                    }
                                    lobbyActivity.upgradePopup = confirmDialog2;
                                } else {
                                    lobbyActivity.unusedFlag = true;
                                }
                            }
                        }
                    }
                }
                // Tab handling runs after the popup logic on every emission whose tabs are ready
                // and non-empty.
                if (featuredState.tabsReady && (!list.isEmpty())) {
                    // Three stages: before mounting is ready the list is only kept for later; on
                    // the first ready emission it is mounted and resumed is set; after that the
                    // adapter is updated in place.
                    if (!lobbyActivity.mountReady) {
                        lobbyActivity.tabList = list;
                    } else if (!lobbyActivity.resumed) {
                        lobbyActivity.mountTabs(list);
                        lobbyActivity.resumed = true;
                    } else {
                        ViewPager viewPager = lobbyActivity.viewPager;
                        if (viewPager == null) {
                            ObjectUtils.throwUninitialized("viewPager");
                            throw null;
                        }
                        // The pager position, the key of the tab there and the adapter's selected
                        // index are captured before update, so the old selection can be found in
                        // the new list.
                        int currentItem = viewPager.getCurrentItem();
                        LobbyPagerAdapter lobbyPagerAdapter = lobbyActivity.pagerAdapter;
                        String str = null;
                        if (lobbyPagerAdapter == null) {
                            ObjectUtils.throwUninitialized("pagerAdapter");
                            throw null;
                        }
                        TabItem tabItem = (TabItem) CollectionUtils.getOrNull(currentItem, lobbyPagerAdapter.tabs);
                        if (tabItem != null) {
                            str = tabItem.key;
                        }
                        LobbyPagerAdapter lobbyPagerAdapter2 = lobbyActivity.pagerAdapter;
                        if (lobbyPagerAdapter2 == null) {
                            ObjectUtils.throwUninitialized("pagerAdapter");
                            throw null;
                        }
                        int selectedIndex = lobbyPagerAdapter2.getSelectedIndex();
                        LobbyPagerAdapter lobbyPagerAdapter3 = lobbyActivity.pagerAdapter;
                        if (lobbyPagerAdapter3 == null) {
                            ObjectUtils.throwUninitialized("pagerAdapter");
                            throw null;
                        }
                        // update applies the new list to the adapter and returns a TabChange; the
                        // code below branches on its ordinal and on the Unchanged and
                        // StructureChanged constants.
                        final TabChange update = lobbyPagerAdapter3.update(list);
                        final TvMemoryTabRow tvMemoryTabRow = lobbyActivity.lobbyTabRow;
                        if (tvMemoryTabRow == null) {
                            ObjectUtils.throwUninitialized("lobbyTabRow");
                            throw null;
                        }
                        LobbyPagerAdapter lobbyPagerAdapter4 = lobbyActivity.pagerAdapter;
                        if (lobbyPagerAdapter4 == null) {
                            ObjectUtils.throwUninitialized("pagerAdapter");
                            throw null;
                        }
                        // selectedIndex2 is the selected index after update; comparing it with
                        // selectedIndex shows whether update moved the selection.
                        int selectedIndex2 = lobbyPagerAdapter4.getSelectedIndex();
                        LobbyPagerAdapter lobbyPagerAdapter5 = lobbyActivity.pagerAdapter;
                        if (lobbyPagerAdapter5 == null) {
                            ObjectUtils.throwUninitialized("pagerAdapter");
                            throw null;
                        }
                        int size = lobbyPagerAdapter5.tabs.size();
                        int clamp;
                        // The target index is clamped to the new range, and an empty adapter gives
                        // 0.
                        if (size <= 0) {
                            clamp = 0;
                        } else {
                            int lastIndex = size - 1;
                            // keep the previously shown tab selected if it is still present
                            Integer matchIndex = null;
                            // The old key is looked up only when the pager was on a tab that had
                            // one.
                            if (str != null) {
                                LobbyPagerAdapter lobbyPagerAdapter6 = lobbyActivity.pagerAdapter;
                                if (lobbyPagerAdapter6 == null) {
                                    ObjectUtils.throwUninitialized("pagerAdapter");
                                    throw null;
                                }
                                int indexOf = -1;
                                int position = 0;
                                // Linear search by key; the loop breaks on the first match, so
                                // duplicate keys resolve to the lowest index.
                                for (TabItem item : (List<TabItem>) lobbyPagerAdapter6.tabs) {
                                    if (ObjectUtils.equal(item.key, str)) {
                                        indexOf = position;
                                        break;
                                    }
                                    position++;
                                }
                                if (indexOf >= 0) {
                                    matchIndex = indexOf;
                                }
                            }
                            // Priority: the old tab's new index, else the post-update selection
                            // when the pager sat on the old selection, else the old position.
                            // Example: old tabs A,B,C with B shown and new list A,C,B give 2; with
                            // the key gone and the second rule not applying, a pager at 2 over two
                            // new tabs clamps to 1.
                            if (matchIndex != null) {
                                clamp = MathUtils.clamp(matchIndex, 0, lastIndex);
                            } else if (currentItem == selectedIndex && selectedIndex2 >= 0) {
                                clamp = MathUtils.clamp(selectedIndex2, 0, lastIndex);
                            } else {
                                clamp = MathUtils.clamp(currentItem, 0, lastIndex);
                            }
                        }
                        int ordinal = update.ordinal();
                        // Ordinal 1 only relabels the existing tab row from the list's labels,
                        // then applies tab styling if it has not been applied yet.
                        if (ordinal == 1) {
                            List<TabItem> list2 = list;
                            // collectionSizeOrDefault takes the list size as the capacity, with 10
                            // used only for non-collections.
                            ArrayList arrayList = new ArrayList(CollectionUtils2.collectionSizeOrDefault(list2, 10));
                            Iterator<TabItem> it = list2.iterator();
                            while (it.hasNext()) {
                                arrayList.add(it.next().label);
                            }
                            tvMemoryTabRow.setItems(arrayList, true);
                            TabStyleHelper tabStyleHelper = lobbyActivity.tabStyleHelper;
                            if (tabStyleHelper == null) {
                                ObjectUtils.throwUninitialized("tabStyleHelper");
                                throw null;
                            }
                            if (!tabStyleHelper.applied) {
                                tabStyleHelper.apply();
                            }
                        } else if (ordinal == 2) {
                            // Ordinal 2 rebuilds the tab row through TabMountTask while
                            // Assertions2.deferSelection is true, and finally resets the flag even
                            // if the task throws.
                            TabMountTask tabRowRefresh = new TabMountTask(lobbyActivity, list, tvMemoryTabRow, clamp);
                            Assertions2.deferSelection = true;
                            try {
                                tabRowRefresh.run();
                            } finally {
                                Assertions2.deferSelection = false;
                            }
                            GuardedLeanbackViewPager guardedLeanbackViewPager = lobbyActivity.viewPager;
                            if (guardedLeanbackViewPager == null) {
                                ObjectUtils.throwUninitialized("viewPager");
                                throw null;
                            }
                            // The target is stored as a pending selection and applied by a
                            // runnable posted to the pager's queue, not immediately.
                            Integer pendingIndex = guardedLeanbackViewPager.pendingIndex = clamp;
                            guardedLeanbackViewPager.pendingSelection = true;
                            guardedLeanbackViewPager.post(new PendingSelectionRunnable(guardedLeanbackViewPager, pendingIndex, true, 1));
                        } else if (ordinal != 0) {
                            ErrorReporter.reportUnexpected();
                            return null;
                        }
                        // Styling is applied once on any change, which covers ordinal 2 because
                        // its branch does not apply it.
                        if (update != TabChange.Unchanged) {
                            TabStyleHelper tabStyleHelper2 = lobbyActivity.tabStyleHelper;
                            if (tabStyleHelper2 == null) {
                                ObjectUtils.throwUninitialized("tabStyleHelper");
                                throw null;
                            }
                            if (!tabStyleHelper2.applied) {
                                tabStyleHelper2.apply();
                            }
                        }
                        // For a structure change the pending runnable handles selection; otherwise
                        // the pager jumps to clamp without animation and the tab row follows.
                        if (update != TabChange.StructureChanged) {
                            ViewPager viewPager2 = lobbyActivity.viewPager;
                            if (viewPager2 == null) {
                                ObjectUtils.throwUninitialized("viewPager");
                                throw null;
                            }
                            if (viewPager2.getCurrentItem() != clamp) {
                                GuardedLeanbackViewPager guardedLeanbackViewPager2 = lobbyActivity.viewPager;
                                if (guardedLeanbackViewPager2 == null) {
                                    ObjectUtils.throwUninitialized("viewPager");
                                    throw null;
                                }
                                guardedLeanbackViewPager2.setCurrentItem(clamp, false);
                                tvMemoryTabRow.setSelectedIndex(clamp);
                            } else {
                                GuardedLeanbackViewPager guardedLeanbackViewPager3 = lobbyActivity.viewPager;
                                if (guardedLeanbackViewPager3 == null) {
                                    ObjectUtils.throwUninitialized("viewPager");
                                    throw null;
                                }
                                // When the pager is already at clamp, it still moves to
                                // selectedIndex2 if it sat on the old selection and update changed
                                // the selected index to a valid value.
                                if (guardedLeanbackViewPager3.getCurrentItem() == selectedIndex && selectedIndex2 != selectedIndex && selectedIndex2 >= 0) {
                                    GuardedLeanbackViewPager guardedLeanbackViewPager4 = lobbyActivity.viewPager;
                                    if (guardedLeanbackViewPager4 == null) {
                                        ObjectUtils.throwUninitialized("viewPager");
                                        throw null;
                                    }
                                    guardedLeanbackViewPager4.setCurrentItem(selectedIndex2, false);
                                    tvMemoryTabRow.setSelectedIndex(selectedIndex2);
                                }
                            }
                        }
                        // Tabs are marked applied on the view model, then LobbyChromeTask is
                        // posted so it runs after the changes above.
                        lobbyActivity.getLobbyViewModel().markTabsApplied();
                        View view5 = lobbyActivity.viewPager;
                        if (view5 == null) {
                            ObjectUtils.throwUninitialized("viewPager");
                            throw null;
                        }
                        view5.post(new LobbyChromeTask(lobbyActivity, 0));
                    }
                } else {
                    // Tabs that are not ready, or an empty list, lead to syncTabs(false) instead
                    // of any pager change.
                    int defaultValue = LobbyActivity.DEFAULT_ZERO;
                    lobbyActivity.syncTabs(false);
                }
                return Unit.INSTANCE;
            default:
                // Any non-zero kind: when featured content is ready and the activity is showing
                // it, the background list is posted to the background view.
                FeaturedState featuredState2 = (FeaturedState) obj;
                if (featuredState2.featuredReady) {
                    LobbyActivity lobbyActivity2 = this.activity;
                    if (lobbyActivity2.featuredShown) {
                        List list3 = featuredState2.featuredBackgrounds;
                        View view6 = lobbyActivity2.featuredBackground;
                        if (view6 == null) {
                            ObjectUtils.throwUninitialized("featuredBackground");
                            throw null;
                        }
                        view6.post(new ShowExportResultTask(lobbyActivity2, 15, list3));
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
