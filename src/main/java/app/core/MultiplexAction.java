/*
 * Routes each value a flow emits to one of seven UI updates, chosen by the kind fixed at
 * construction and applied to the target object. The seven are a rescan toast, the featured rows,
 * a captured value, the game library, the login page state, the my-games tab and the topic grid.
 * Every branch casts value and target to the types its kind expects, so a mismatched pairing fails
 * with ClassCastException. Branches return Unit, except kind 2, which throws.
 */
package app.core;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DiffUtil;

import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.widget.TvMemoryGridView;
import com.mivivia.android.core.ui.tv.widget.TvMyGamesGridView;
import com.mivivia.android.databinding.FragmentMyGamesBinding;
import com.mivivia.android.feature.lobby.ControllerConnectActivity;
import com.mivivia.android.feature.lobby.LobbyActivity;
import com.mivivia.android.feature.lobby.TopicDetailActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Flow collector; kind selects which screen the emitted value updates.
public final class MultiplexAction implements ActionHandler {

    /**
     * Picks the branch in handle. Values 0 to 5 choose a fixed screen, and any other value falls
     * to the topic-detail branch.
     */
    public final int kind;
    /**
     * The screen object the branch updates. Its required type depends on kind; kind 3, for
     * example, needs a GameLibraryFragment.
     */
    public final Object target;

    public MultiplexAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object handle(Object value, Continuation continuation) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                EndpointChangedEvent event = (EndpointChangedEvent) value;
                ControllerConnectActivity activity = (ControllerConnectActivity) target;

                // The long toast explains the restart to the user and is queued before restartScan
                // runs.
                Toast.makeText(activity, R.string.device_endpoint_changed_rescan, Toast.LENGTH_LONG).show();

                int i = ControllerConnectActivity.SCAN_FLAGS;
                activity.restartScan();
                return unit;
            }

            case 1: {
                FeaturedState state = (FeaturedState) value;

                // States that aren't ready are dropped without touching the fragment, so the rows
                // already shown stay on screen.
                if (!state.isReady()) {
                    return unit;
                }

                FeaturedFragment featuredFragment = (FeaturedFragment) target;
                // heroGames is set before submitRows, so row code that reads it during submission
                // sees the new list.
                featuredFragment.heroGames = state.heroGames;
                featuredFragment.submitRows(state.getRows());

                return unit;
            }

            case 2:
                ((LogTag) target).value = value;

                // After storing the value, this branch never returns normally; ReturnSignal
                // carries this handler out to whoever called handle.
                throw new ReturnSignal(this);

            case 3: {
                ScreenState screenState = (ScreenState) value;
                GameLibraryFragment gameLibraryFragment = (GameLibraryFragment) target;

                GameLibraryFilterSelection selection = screenState.selection;
                List items = screenState.games;

                // The selection and filter groups are stored even when content isn't ready, so the
                // newest groups are kept until they can be applied.
                gameLibraryFragment.filterSelection = selection;

                gameLibraryFragment.cachedGames = screenState.filterGroups;
                // Filter groups are applied only once isContentReady holds; until then they wait
                // in cachedGames.
                if (gameLibraryFragment.isContentReady()) {
                    gameLibraryFragment.applyGames(gameLibraryFragment.cachedGames, selection);
                }
                // setGames runs on every emission, whether or not the content is ready.
                gameLibraryFragment.setGames((List) items);

                // The spinner shows only while loading with no games yet; loadingGames true with
                // 12 games gives loading false.
                gameLibraryFragment.loading = screenState.loadingGames && ((List) items).isEmpty();
                gameLibraryFragment.updateLoadingVisibility();
                return unit;
            }

            case 4: {
                LoginState loginState = (LoginState) value;
                AuthViewModel model = (AuthViewModel) target;

                // Reads the current page state so that the copy keeps its other fields while
                // loginState goes into the new state.
                PageState pageState = (PageState) model.uiState.state.getValue();
                model.uiState.state.update(null, PageState.copy$default(pageState, loginState, null, false, 2));
                return unit;
            }

            case 5: {
                MyGamesUiState state2 = (MyGamesUiState) value;
                MyGamesFragment fragment = (MyGamesFragment) target;
                // reloading marks a pending focus hand-off, which is handled near the end of this
                // branch after the list update.
                boolean focusPending = state2.reloading;

                // tabFlagE is set here and never cleared in this handler. It records that a
                // refreshing state has been seen, which gates the remote milestones below.
                if (state2.refreshing) {
                    fragment.tabFlagE = true;
                }
                boolean resetVisibility = state2.loading;
                // Rebinds every row only when the loading flag flips; false to true with 20 items
                // notifies range 0 to 20, while repeats of the same value do nothing.
                if (resetVisibility != fragment.tabFlagA) {
                    fragment.tabFlagA = resetVisibility;
                    GameListAdapter adapter = fragment.currentAdapter();
                    if (adapter != null) {
                        ArrayList currentList = adapter.items;
                        if (currentList.size() > 0) {
                            int sizeBeforeClear = currentList.size();
                            adapter.observable.notifyRangeChanged(0, sizeBeforeClear);
                        }
                    }
                }

                List list = state2.games;
                boolean isRemote = state2.refreshing;
                boolean showLoading = state2.empty;
                GameListAdapter adapterOrNull = fragment.currentAdapter();
                if (adapterOrNull != null) {
                    ArrayList currentList = adapterOrNull.items;

                    // The empty screen shows only when the state is empty and the new list has no
                    // games, so a nonempty list wins over the empty flag.
                    boolean emptyAndNoLoading = showLoading && list.isEmpty();

                    FragmentMyGamesBinding binding = fragment._binding;
                    // With no binding, the visibility work is skipped, but the list diff below
                    // still runs.
                    if (binding != null) {
                        LinearLayout emptyContainer = (LinearLayout) binding.myGamesEmpty;
                        TvMemoryGridView gridView = fragment.currentGridView();
                        TextView emptyTitle = (TextView) binding.root.findViewById(R.id.my_games_title);

                        if (emptyAndNoLoading) {
                            ImageView mascot = (ImageView) binding.root.findViewById(R.id.my_games_empty_mascot);
                            if (mascot.getDrawable() == null) {
                                mascot.setImageResource(R.drawable.img_my_games_empty_mascot);
                            }
                        }

                        // Throughout this branch, 0 is View.VISIBLE and 8 is View.GONE.
                        boolean emptyVisible = emptyContainer.getVisibility() == 0;
                        // Views are changed only if one of the three disagrees with the target
                        // state or the grid is missing, so repeated identical emissions leave
                        // visibility alone.
                        boolean needsVisibilityUpdate = emptyVisible != emptyAndNoLoading || gridView == null;
                        if (!needsVisibilityUpdate && gridView != null) {
                            boolean gridVisible = gridView.getVisibility() == 0;
                            boolean emptyHidden = !emptyAndNoLoading;
                            if (!(gridVisible == emptyHidden)) {
                                needsVisibilityUpdate = true;
                            } else {
                                boolean titleVisible = emptyTitle.getVisibility() == 0;
                                needsVisibilityUpdate = !(titleVisible == emptyHidden);
                            }
                        }
                        if (needsVisibilityUpdate) {
                            emptyContainer.setVisibility(emptyAndNoLoading ? 0 : 8);
                            if (gridView != null) {
                                gridView.setVisibility(emptyAndNoLoading ? 8 : 0);
                            }
                            emptyTitle.setVisibility(emptyAndNoLoading ? 8 : 0);

                            // When the empty screen appears while focus sits in the grid, or on a
                            // view that is no longer shown, FragmentTask kind 1 is posted to the
                            // empty container to run later on the UI thread.
                            if (emptyAndNoLoading) {
                                Activity activity = fragment.getHostActivity();
                                View currentFocus = activity != null ? activity.getCurrentFocus() : null;
                                if (currentFocus != null) {
                                    boolean inGrid = fragment.isInGrid(currentFocus);
                                    if ((inGrid || !currentFocus.isShown())) {
                                        emptyContainer.post(new FragmentTask(fragment, 1));
                                    }
                                }
                            }
                        }
                    }

                    // scrollPosition holds the content hash of the last list applied, not a scroll
                    // offset.
                    int newHash = ObjectUtils.contentHash(list);
                    int oldHash = fragment.scrollPosition;
                    // Despite its name, skipDiff is true when the list changed, either by a
                    // different hash or a different size. When both hash and size are equal, the
                    // else path leaves the adapter untouched.
                    boolean skipDiff = !(newHash == oldHash) || !(currentList.size() == list.size());

                    if (skipDiff) {
                        fragment.scrollPosition = newHash;

                        boolean focusInsideGridBefore;
                        // Focus is sampled before the adapter changes. Focus in the grid, or on
                        // the empty-state call-to-action, counts as focus to restore.
                        Activity activity = fragment.getHostActivity();
                        View currentFocus = activity != null ? activity.getCurrentFocus() : null;
                        if (fragment.isInGrid(currentFocus)) {
                            focusInsideGridBefore = true;
                        } else {
                            FragmentMyGamesBinding currentBinding = fragment._binding;
                            if (currentBinding != null) {
                                TextView actionText = (TextView) currentBinding.myGamesEmptyCta;
                                Activity currentActivity = fragment.getHostActivity();
                                focusInsideGridBefore = (currentActivity != null ? currentActivity.getCurrentFocus() : null) == actionText;
                            } else {
                                focusInsideGridBefore = false;
                            }
                        }

                        // previousItems holds a copy of the old list while FeedDiffCallback
                        // compares it with the new one, and it is cleared again after the updates
                        // are dispatched.
                        ArrayList previousItems = adapterOrNull.previousItems;
                        previousItems.clear();
                        previousItems.addAll(currentList);
                        FeedDiffCallback diffCallback = new FeedDiffCallback(adapterOrNull, list);
                        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

                        // Items are replaced before dispatchUpdatesTo, so the adapter reads the
                        // new list while it handles the notifications.
                        currentList.clear();
                        currentList.addAll(list);
                        // The update callback is created on the first diff and reused for every
                        // later one.
                        if (adapterOrNull.updateCallback == null) {
                            adapterOrNull.updateCallback = new ContentAdapter(9, adapterOrNull);
                        }
                        diffResult.dispatchUpdatesTo(adapterOrNull.updateCallback);

                        previousItems.clear();
                        CookieStore.recordSize(list.size(), "myGames");
                        currentList.size();

                        // The first list applied records local_rendered once. A later change,
                        // after a refresh was seen and with the current state not refreshing,
                        // records remote_rendered once.
                        if (!fragment.tabFlagB) {
                            fragment.tabFlagB = true;
                            StartupTracer.INSTANCE.recordTabMilestone("local_rendered");
                            StartupTracer tracer = StartupTracer.INSTANCE;
                            tracer.dumpTabMilestones();
                        } else if (fragment.tabFlagE && !isRemote && !fragment.tabFlagC) {
                            fragment.tabFlagC = true;
                            StartupTracer.INSTANCE.recordTabMilestone("remote_rendered");
                            StartupTracer tracer = StartupTracer.INSTANCE;
                            tracer.dumpTabMilestones();
                        }

                        boolean hasContent = !emptyAndNoLoading;
                        // Focus is restored after the diff only when the list has content, no
                        // reload hand-off is pending, and focus was in the grid or on the
                        // call-to-action before the change.
                        if (hasContent && !focusPending && focusInsideGridBefore) {
                            TvMemoryGridView gridView = fragment.currentGridView();
                            if (gridView != null) {
                                View recyclerView = gridView.recyclerView;
                                if (recyclerView != null) {
                                    recyclerView.post(new FragmentTask(fragment, 2));
                                }
                            }
                        }
                    } else if (fragment.tabFlagE && !isRemote && !fragment.tabFlagC) {
                        // This uses the same gate as remote_rendered but fires when the content is
                        // unchanged. Both share tabFlagC, so at most one of the two is ever
                        // recorded.
                        fragment.tabFlagC = true;
                        StartupTracer.INSTANCE.recordTabMilestone("remote_render_skipped");
                        StartupTracer tracer = StartupTracer.INSTANCE;
                        tracer.dumpTabMilestones();
                    }
                }

                // Writes a modified copy of the view-model state back, then asks the host to focus
                // the current tab if the host is a LobbyScreen.
                if (focusPending) {
                    DeviceStore stateCell = fragment.getViewModel().uiStateFlow;
                    stateCell.update(null, MyGamesUiState.copy((MyGamesUiState) stateCell.getValue(), null, false, false, 63));
                    ActivityHost host = fragment.getHostActivity();
                    LobbyScreen screen = host instanceof LobbyScreen ? (LobbyScreen) host : null;
                    if (screen != null) {
                        ((LobbyActivity) screen).canFocusCurrentTab();
                    }
                }

                String error = state2.errorMessage;
                // Each distinct error message is logged once: pendingQuery remembers the last one
                // logged, and a null error resets it so the same message would be logged again
                // later.
                if (error != null && !error.equals(fragment.pendingQuery)) {
                    fragment.pendingQuery = (String) error;
                    Log.w("MyGamesFrag", "my-games softError: " + error);
                }
                if (error == null) {
                    fragment.pendingQuery = null;
                }
                return unit;
            }

            // The topic-detail branch, reached by any kind not listed above.
            default: {
                TopicState state = (TopicState) value;
                TopicDetailActivity activity = (TopicDetailActivity) target;
                int i = TopicDetailActivity.NO_POSITION;
                List items = state.games;
                String subtitle = state.subtitle;
                String title = state.title;
                // The hero image loads on every emission, before the adapter check, so it updates
                // even before the grid adapter exists.
                activity.loadHeroImage(state.fallbackHeroRes, state.backgroundUrl);
                GameListAdapter adapter = activity.gridAdapter;
                if (adapter == null) {
                    return unit;
                }
                ArrayList list = adapter.items;
                String errorMessage = state.errorMessage;
                // Each new error message is toasted once, tracked in lastFocusKey.
                if (errorMessage != null && !errorMessage.equals(activity.lastFocusKey)) {
                    activity.lastFocusKey = errorMessage;
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                }
                // These getClass calls throw NullPointerException if title, subtitle or games is
                // null.
                title.getClass();
                subtitle.getClass();
                items.getClass();
                // The key combines a content hash of the games with the title and subtitle; an
                // unchanged key skips the rebuild.
                ContentKey contentKey = new ContentKey(ObjectUtils.contentHash(items), title, subtitle);
                // The grid is rebuilt when the key changed or the adapter holds at most one item.
                if (!ObjectUtils.areEqual(activity.topicData, contentKey) || list.size() <= 1) {
                    // Cancels any batch still queued from the previous rebuild so it can't add old
                    // games to the new list.
                    BatchRunnable pendingBatch = activity.pendingBatch;
                    if (pendingBatch != null) {
                        ApiGateway binding = activity.binding;
                        if (binding == null) {
                            ObjectUtils.throwUninitialized("binding");
                            throw null;
                        }
                        ((TvMyGamesGridView) binding.grid).removeCallbacks(pendingBatch);
                    }
                    activity.pendingBatch = null;
                    // Clears the old items and notifies their removal before the header goes back
                    // in at position 0.
                    if (list.size() != 0) {
                        int size2 = list.size();
                        list.clear();
                        adapter.observable.notifyRangeRemoved(0, size2);
                    }
                    adapter.append(new TopicHeaderData(title, subtitle));
                    activity.items = items;
                    // The first gridColumnCount games are appended at once. With 4 columns and 10
                    // games, 4 go in now and the other 6 go to scheduleBatch.
                    Iterator iterator = kotlin.collections.CollectionsKt.take(items, activity.gridColumnCount).iterator();
                    while (iterator.hasNext()) {
                        adapter.append((GameUiModel) iterator.next());
                    }
                    List remaining = CollectionUtils.drop(activity.items, activity.gridColumnCount);
                    if (!remaining.isEmpty()) {
                        activity.scheduleBatch(adapter, remaining, 0);
                    }
                    // topicData is stored only once loading has ended, so emissions during loading
                    // keep rebuilding the grid.
                    boolean isLoading = state.loading;
                    if (!isLoading) {
                        activity.topicData = contentKey;
                    }
                    boolean focusRequested = activity.focusRequested;
                    List list2 = activity.items;
                    String focusHint = activity.pendingFocusKey;
                    list2.getClass();
                    Integer targetPosition;
                    // Focus positions count the header as 0, so game index i maps to position i +
                    // 1.
                    if (isLoading || list2.isEmpty()) {
                        targetPosition = null;
                    } else if (!focusRequested) {
                        targetPosition = 1;
                    } else if (focusHint != null) {
                        // An empty hint counts as none. Otherwise the hint is matched against
                        // catalogId: a match at index 3 gives position 4, and no match gives no
                        // focus.
                        String hint = focusHint.length() <= 0 ? null : focusHint;
                        if (hint != null) {
                            Iterator gameIterator = list2.iterator();
                            int index = 0;
                            while (true) {
                                if (!gameIterator.hasNext()) {
                                    index = -1;
                                    break;
                                } else if (ObjectUtils.areEqual(((GameUiModel) gameIterator.next()).catalogId, hint)) {
                                    break;
                                } else {
                                    index++;
                                }
                            }
                            targetPosition = index >= 0 ? Integer.valueOf(index + 1) : null;
                        } else {
                            targetPosition = null;
                        }
                    } else {
                        targetPosition = null;
                    }
                    if (targetPosition != null) {
                        int position = targetPosition;
                        // If the grid can't take focus now, a DispatchTask with the position is
                        // posted to the grid to run later.
                        if (!activity.requestGridFocus(position)) {
                            ApiGateway binding = activity.binding;
                            if (binding == null) {
                                ObjectUtils.throwUninitialized("binding");
                                throw null;
                            }
                            TvMyGamesGridView gridView = (TvMyGamesGridView) binding.grid;
                            gridView.post(new DispatchTask(position, 6, activity));
                        }
                    }
                }
                return unit;
            }
        }
    }
}
