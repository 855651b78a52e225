/*
 * Single-method EditorWriter whose invoke does one of many unrelated jobs, chosen by mode, casting
 * obj and the argument o to the types that job needs. Several modes find the index of a game,
 * topic or shortcut in a list by matching ids, returning -1 when nothing matches. Others forward o
 * to a view model, view, handler, mutex or state flow and return Unit, a Boolean or a looked-up
 * value. Modes 0 to 20 have their own cases, and any other value runs the WebView warm-up in
 * default. A mode that does not match the types held fails with ClassCastException.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.mivivia.android.feature.gamedetail.GameDetailActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class SwitchFunction implements EditorWriter
{
    public final int mode;
    public final Object obj;
    
    public SwitchFunction(final int mode, final Object obj) {
        this.mode = mode;
        this.obj = obj;
    }
    
    /**
     * The ForwardingSink argument is not kept; mode 13 only unlocks the mutex.
     */
    public SwitchFunction(final kotlinx.coroutines.sync.Mutex mutex, final ForwardingSink forwardingSink) {
        this.mode = 13;
        this.obj = mutex;
    }
    
    /**
     * The boolean argument is not kept.
     */
    public SwitchFunction(final ExitDialogAction exitDialogAction, final boolean b) {
        this.mode = 11;
        this.obj = exitDialogAction;
    }
    
    @Override
    public final Object invoke(final Object o) {
        boolean b = true;
        // Shared counter for the index-finding modes; it starts at 0 on each call.
        int index = 0;
        switch (this.mode) {
            default: {
                final Context context = (Context)this.obj;
                final Context context2 = (Context)o;
                final AtomicBoolean warming = WebViewWarmer.warming;
                // o is only null-checked; the warm-up uses the application context of obj.
                context2.getClass();
                try {
                    final AtomicBoolean warmed = WebViewWarmer.warmed;
                    // The warm-up runs until it succeeds once. A true result from warmWebView sets
                    // warmed and initialized, so later calls skip it, while a false result leaves
                    // warmed unset so a later call tries again.
                    if (!warmed.get()) {
                        final Context applicationContext = context.getApplicationContext();
                        applicationContext.getClass();
                        if (WebViewWarmer.warmWebView(applicationContext)) {
                            warmed.set(true);
                            WebViewWarmer.initialized.set(true);
                        }
                    }
                }
                finally {
                    // Whether the warm-up succeeds, fails or throws, warming is cleared and
                    // pending callbacks run, so callbacks queued during the warm-up are still run.
                    warming.set(false);
                    WebViewWarmer.runPendingCallbacks();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 20: {
                final TimeFormats timeFormats = (TimeFormats)this.obj;
                final String key = (String)o;
                key.getClass();
                // Reads an int preference, defaulting to 0 when the key is missing, and returns it
                // boxed.
                return timeFormats.preferences.getInt(key, 0);
            }
            case 19: {
                final TypeRouter typeRouter = (TypeRouter)this.obj;
                final GameUiModel gameUiModel2 = (GameUiModel)o;
                gameUiModel2.getClass();
                for (final GameUiModel gameUiModel : (List<GameUiModel>)typeRouter.baseAdapter.invoke()) {
                    // Two games match only when both catalogId and id agree, and the first match
                    // wins. For example, in the list [A, B, C] a game equal to B returns 1.
                    if (ObjectUtils.areEqual(gameUiModel.catalogId, gameUiModel2.catalogId) && gameUiModel.id == gameUiModel2.id) {
                        return index;
                    }
                    ++index;
                }
                return -1;
            }
            case 18: {
                final SplashViewModel splashViewModel = (SplashViewModel)this.obj;
                final float floatValue = (float)o;
                final MutableStateFlow loadFlow = splashViewModel.state;
                SplashUiState current;
                LoadStatus status;
                // The compareAndSet loop rereads and retries when another writer changes the state
                // between read and write, so a concurrent update is not lost. Fields other than
                // status and progress are carried over from the state just read.
                do {
                    current = (SplashUiState)loadFlow.getValue();
                    // Progress at or above 1.0 marks the load Completed, and anything lower marks
                    // it Loading. For example, 0.4 gives Loading with progress 0.4.
                    if (floatValue >= 1.0f) {
                        status = LoadStatus.Completed;
                    }
                    else {
                        status = LoadStatus.Loading;
                    }
                } while (!loadFlow.compareAndSet(current, current.copy(status, floatValue, current.getBootstrapped(), current.getShowPrivacyPrompt(), current.getRetryVisible())));
                return Unit.INSTANCE;
            }
            case 17: {
                // o is a vertical pixel delta; the web view scrolls by it, and the call always
                // reports TRUE.
                final DataHolder binding = (DataHolder)this.obj;
                ((Integer)o).intValue();
                ((WebView)binding.secondaryView).scrollBy(0, ((Integer)o).intValue());
                return Boolean.TRUE;
            }
            case 16: {
                final ScopedViewModel scopedViewModel = (ScopedViewModel)this.obj;
                final GameUiModel gameUiModel3 = (GameUiModel)o;
                gameUiModel3.getClass();
                // The index lookup is delegated to the scoped view model's function, and its
                // Number result is unboxed to an int.
                return ((Number)scopedViewModel.mutableState.invoke(gameUiModel3)).intValue();
            }
            case 15: {
                final PhoneControlGames gameList = (PhoneControlGames)this.obj;
                final GameUiModel gameUiModel5 = (GameUiModel)o;
                gameUiModel5.getClass();
                for (final Object item : gameList.items) {
                    final GameUiModel gameUiModel4 = (GameUiModel)item;
                    // Same match rule as mode 19, applied to the items of the phone-control list.
                    if (ObjectUtils.areEqual(gameUiModel4.catalogId, gameUiModel5.catalogId) && gameUiModel4.id == gameUiModel5.id) {
                        return index;
                    }
                    ++index;
                }
                return -1;
            }
            case 14: {
                final MyGamesFragment myGamesFragment = (MyGamesFragment)this.obj;
                final GameUiModel gameUiModel6 = (GameUiModel)o;
                gameUiModel6.getClass();
                final MyGamesViewModel viewModel = myGamesFragment.getViewModel();
                final String catalogId = gameUiModel6.catalogId;
                catalogId.getClass();
                final DeviceStore uiStateFlow = viewModel.uiStateFlow;
                final List games = ((MyGamesUiState)uiStateFlow.getValue()).games;
                // Nothing changes when the list is empty or holds no game with this catalogId.
                if (games.isEmpty()) {
                    return kotlin.Unit.INSTANCE;
                }
                final Iterator iterator4 = games.iterator();
                boolean contains = false;
                while (iterator4.hasNext()) {
                    if (ObjectUtils.areEqual(((GameUiModel)iterator4.next()).catalogId, catalogId)) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    return kotlin.Unit.INSTANCE;
                }
                viewModel.repository.getClass();
                // A blank catalogId is not marked pending deletion in primaryIndex, but it is still
                // filtered out of the list below.
                if (!StringUtils2.isBlank(catalogId)) {
                    viewModel.repository.primaryIndex.invoke(catalogId);
                }
                // Drops every game with this catalogId, so duplicates sharing it all go. For
                // example, [X, Y, X] with catalogId X leaves [Y].
                final ArrayList<GameUiModel> list = new ArrayList<GameUiModel>();
                for (final Object item : games) {
                    final GameUiModel gameUiModel7 = (GameUiModel)item;
                    if (!ObjectUtils.areEqual(gameUiModel7.catalogId, catalogId)) {
                        list.add(gameUiModel7);
                    }
                }
                // The filtered list is published right away, before the reload below starts.
                uiStateFlow.update(null, MyGamesUiState.copy((MyGamesUiState)uiStateFlow.getValue(), list, false, true, 23));
                MediaUtils.lastError = null;
                // Any running load job is cancelled, and loadGeneration is bumped before the new
                // coroutine launches, so the new job runs under a fresh generation number.
                final kotlinx.coroutines.Job loadJob = viewModel.loadJob;
                if (loadJob != null) {
                    loadJob.cancel(null);
                }
                ++viewModel.loadGeneration;
                Coroutines.launch(PerfUtils.getViewModelScope(viewModel), null, new GamesLoadCoroutine(viewModel, catalogId, null, 1), 3);
                return kotlin.Unit.INSTANCE;
            }
            // Releases the mutex held in obj, passing no owner.
            case 13: {
                ((kotlinx.coroutines.sync.Mutex)this.obj).unlock(null);
                return kotlin.Unit.INSTANCE;
            }
            case 12: {
                // Only the down direction, 130, asks the tab controller for focus. Any other
                // direction returns false without calling it.
                final boolean b2 = ((Integer)o).intValue() == 130 && ((LobbyTabFocusController)this.obj).requestTabFocus("edgeFocusHandler");
                return b2;
            }
            case 11: {
                ((Boolean)o).getClass();
                ((ExitDialogAction)this.obj).toString();
                return kotlin.Unit.INSTANCE;
            }
            case 10: {
                final LobbyCardAdapter lobbyCardAdapter = (LobbyCardAdapter)this.obj;
                final GameUiModel gameUiModel9 = (GameUiModel)o;
                gameUiModel9.getClass();
                final Iterator iterator5 = ((List<GameUiModel>)lobbyCardAdapter.payload).iterator();
                while (iterator5.hasNext()) {
                    final GameUiModel gameUiModel8 = (GameUiModel)iterator5.next();
                    // Same catalogId-and-id match rule, applied to the adapter's payload list.
                    if (ObjectUtils.areEqual(gameUiModel8.catalogId, gameUiModel9.catalogId) && gameUiModel8.id == gameUiModel9.id) {
                        return index;
                    }
                    ++index;
                }
                return -1;
            }
            case 9: {
                final ContentSectionHolder sizerIndex = (ContentSectionHolder)this.obj;
                final TopicCardUiModel listSizer = (TopicCardUiModel)o;
                listSizer.getClass();
                // The index lookup is delegated to the holder's function, and its Number result is
                // unboxed.
                return ((Number)sizerIndex.onItemClick.invoke(listSizer)).intValue();
            }
            case 8: {
                final GameTopics sizerList = (GameTopics)this.obj;
                final TopicCardUiModel listSizer2 = (TopicCardUiModel)o;
                listSizer2.getClass();
                for (final Object item : sizerList.items) {
                    // Topics match by topicKey alone, and the first match wins.
                    if (ObjectUtils.areEqual(((TopicCardUiModel)item).topicKey, listSizer2.topicKey)) {
                        return index;
                    }
                    ++index;
                }
                return -1;
            }
            case 7: {
                final androidx.recyclerview.widget.RecyclerView.RecycledViewPool viewPool = (androidx.recyclerview.widget.RecyclerView.RecycledViewPool)this.obj;
                final int intValue = (int)o;
                final CardState policy = GameLibraryFragment.layerPolicy;
                // Returns a text built from the number of recycled views that obj's pool holds for
                // view type o.
                return HashUtils.concat("pool", intValue, "=", viewPool.getRecycledViewCount(intValue), "");
            }
            case 6: {
                final InputEvent values = (InputEvent)this.obj;
                final GameInputCallback configurable = (GameInputCallback)o;
                configurable.getClass();
                // Forwards the player number and the button, hat, gyro and acceleration values of
                // the held event to the callback o.
                configurable.onButtonInput(values.pNo, values.keyStatus, values.hatStatus, values.gyro, values.acc);
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                final GameDetailActivity activity = (GameDetailActivity)this.obj;
                final int intValue2 = (int)o;
                // Both tabAdapterHolder and tabPager must be set before this mode runs; otherwise
                // throwUninitialized is called with the name of the missing field.
                if (activity.tabAdapterHolder == null) {
                    ObjectUtils.throwUninitialized("tabContentAdapter");
                    throw null;
                }
                final View view = activity.tabPager;
                if (view == null) {
                    ObjectUtils.throwUninitialized("tabPager");
                    throw null;
                }
                // Looks a page up by tag, so page 2 is found under "game_detail_tab_page_2"; the
                // result is null when no view has that tag.
                return view.findViewWithTag("game_detail_tab_page_" + intValue2);
            }
            case 4: {
                final OpenIdProvider trigger = (OpenIdProvider)this.obj;
                ((Boolean)o).getClass();
                final Handler handler = (Handler)trigger.eventFlow;
                final TaskRunner callback = (TaskRunner)trigger.eventView;
                // Removing the callback before posting keeps at most one run pending, and each
                // call restarts the 1500 ms wait. For example, calls at 0 ms and 1000 ms lead to a
                // single run at 2500 ms.
                handler.removeCallbacks(callback);
                handler.postDelayed(callback, 1500L);
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                final CategorySectionHolder shortcutIndex = (CategorySectionHolder)this.obj;
                final CategoryShortcutUiModel categoryShortcutUiModel = (CategoryShortcutUiModel)o;
                categoryShortcutUiModel.getClass();
                return ((Number)shortcutIndex.onItemClick.invoke(categoryShortcutUiModel)).intValue();
            }
            case 2: {
                final CategoryShortcuts shortcutList = (CategoryShortcuts)this.obj;
                final CategoryShortcutUiModel categoryShortcutUiModel3 = (CategoryShortcutUiModel)o;
                categoryShortcutUiModel3.getClass();
                for (final Object item : shortcutList.items) {
                    // Shortcuts match by id through equals, and the first match wins.
                    if (((CategoryShortcutUiModel)item).id.equals(categoryShortcutUiModel3.id)) {
                        return index;
                    }
                    ++index;
                }
                return -1;
            }
            case 1: {
                final Application application = (Application)this.obj;
                final boolean foreground = (Boolean)o;
                final PageTracker tracker = PageTracker.INSTANCE;
                // Coming to the foreground restarts tracking when it is enabled and either
                // inactive or paused. Going to the background stops the "home" page only when
                // tracking is enabled, active and not paused, and ForegroundProbe also reports the
                // app as not in the foreground.
                if (foreground) {
                    if (PageTracker.enabled && (!PageTracker.active || PageTracker.paused)) {
                        tracker.restart(false);
                    }
                }
                else if (PageTracker.enabled && PageTracker.active && !PageTracker.paused && !ForegroundProbe.isAppInForeground(application)) {
                    PageTracker.stop("home");
                }
                return kotlin.Unit.INSTANCE;
            }
            case 0: {
                // When o is obj itself, the call returns "(this Collection)" instead of recursing
                // into obj. Any other o, including null, goes through String.valueOf.
                if (o == this.obj) {
                    b = false;
                }
                if (b) {
                    return String.valueOf(o);
                }
                return "(this Collection)";
            }
        }
    }
}
