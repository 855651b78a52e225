/*
 * Kotlin function references bound to a receiver, each naming one no-argument method and tagged
 * with a kind by its constructor. invoke switches on that kind and runs the matching body inline
 * rather than calling the named method. The bodies restore scroll and focus after a fullscreen
 * preview, list game directories that are ready, copy the stored pending-deletion ids under the
 * store's lock, refresh back-press callbacks through reflection, and move focus into a topic grid.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.mivivia.android.feature.gamedetail.GameDetailActivity;
import com.mivivia.android.feature.lobby.TopicDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class DetailActionRef extends FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    /**
     * Set only by the constructors, to a value from 0 to 5; invoke handles 5 in its default
     * branch.
     */
    public final int kind;

    public DetailActionRef(GameDetailActivity activity) {
        super(0, activity, GameDetailActivity.class, "restoreAfterFullscreenPreview", "restoreAfterFullscreenPreview()V", 0);
        this.kind = 0;
    }

    public DetailActionRef(ReadyGameScanner scanner) {
        super(0, scanner, ReadyGameScanner.class, "scanReadyGameIds", "scanReadyGameIds()Ljava/util/List;", 0);
        this.kind = 1;
    }

    public DetailActionRef(PendingDeletionStore store) {
        super(0, store, PendingDeletionStore.class, "ids", "ids()Ljava/util/Set;", 0);
        this.kind = 2;
    }

    public DetailActionRef(androidx.activity.OnBackPressedDispatcher callback) {
        super(0, callback, androidx.activity.OnBackPressedDispatcher.class, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0);
        this.kind = 3;
    }

    /**
     * Accepts any receiver, but invoke casts it to OnBackPressedDispatcher, so a receiver of
     * another type fails with ClassCastException only when invoked.
     */
    public DetailActionRef(Object callback) {
        super(0, callback, androidx.activity.OnBackPressedDispatcher.class, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0);
        this.kind = 4;
    }

    public DetailActionRef(TopicDetailActivity activity) {
        super(0, activity, TopicDetailActivity.class, "requestGridFocusFromToolbar", "requestGridFocusFromToolbar()Z", 0);
        this.kind = 5;
    }

    // Calls the referenced function selected by kind on the bound receiver.
    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                GameDetailActivity activity = (GameDetailActivity) this.receiver;
                // The saved focus is read and cleared before scrolling, so a later call does not
                // refocus the same view.
                View previous = activity.focusBeforePreview;
                int savedY = activity.savedScrollY;
                activity.focusBeforePreview = null;
                NestedScrollView scrollView = activity.scrollView;
                // An unset scrollView ends the call with an exception before any scrolling or
                // focus change.
                if (scrollView == null) {
                    ObjectUtils.throwUninitializedProperty("scrollView");
                    throw null;
                }
                scrollView.scrollTo(0, savedY);
                if (previous != null) {
                    // The saved view gets focus back only if it is still shown, focusable and
                    // attached; otherwise focus stays where it is.
                    if (!previous.isShown() || !previous.isFocusable() || !previous.isAttachedToWindow()) {
                        previous = null;
                    }
                    if (previous != null) {
                        previous.requestFocus();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                Context context = ((ReadyGameScanner) this.receiver).context;
                File[] children = GameAssetLoader.gamesDir(context).listFiles();
                List readyIds;
                // listFiles returns null when the games directory is missing or cannot be read,
                // which yields the empty list.
                if (children == null) {
                    readyIds = EmptyList2.INSTANCE;
                } else {
                    ArrayList<String> pendingGameIds = new ArrayList<>();
                    int length = children.length;
                    int i = 0;
                    while (i < length) {
                        File file = children[i];
                        // Only visible directories whose game is ready are collected.
                        String gameId;
                        if (file.isDirectory() && !file.getName().startsWith(".")) {
                            gameId = GameAssetLoader.isGameReady(context, file.getName()) ? file.getName() : null;
                        } else {
                            gameId = null;
                        }
                        if (gameId != null) {
                            pendingGameIds.add(gameId);
                        }
                        i++;
                    }
                    // Order follows listFiles, which guarantees no particular order.
                    readyIds = CollectionUtils.toList(pendingGameIds);
                }
                return readyIds;
            case 2:
                PendingDeletionStore store = (PendingDeletionStore) this.receiver;
                Set ids;
                // The set is copied under the store's lock, and callers get a LinkedHashSet they
                // may change without touching the set returned by getStringSet.
                synchronized (store.lock) {
                    SharedPreferences prefs = store.prefs;
                    ids = Collections.emptySet();
                    // When the key is missing, getStringSet returns the empty default, so a new
                    // empty set is returned.
                    Set<String> stored = prefs.getStringSet("game_ids", ids);
                    Set copy = null;
                    if (stored != null) {
                        copy = new LinkedHashSet(stored);
                    }
                    if (copy != null) {
                        ids = copy;
                    }
                }
                return ids;
            case 3:
            case 4:
                // Kinds 3 and 4 share this path; only kind 4's receiver type goes unchecked until
                // this cast.
                updateEnabledCallbacks((androidx.activity.OnBackPressedDispatcher) this.receiver);
                return Unit.INSTANCE;
            default:
                TopicDetailActivity activity2 = (TopicDetailActivity) this.receiver;
                boolean requested = false;
                // With no items the grid is never asked for focus, and false is returned.
                if (!activity2.items.isEmpty()) {
                    List<GameUiModel> items = activity2.items;
                    String catalogId = activity2.pendingFocusKey;
                    Integer position = null;
                    // A null or empty pendingFocusKey skips the search.
                    if (!items.isEmpty() && catalogId != null && (catalogId.length() > 0 ? catalogId : null) != null) {
                        int index = 0;
                        int found = -1;
                        for (GameUiModel game : items) {
                            if (ObjectUtils.areEqual(game.catalogId, catalogId)) {
                                found = index;
                                break;
                            }
                            index++;
                        }
                        if (found >= 0) {
                            // The grid position is one more than the list index, so a match at
                            // index 3 requests position 4. No match, or no pendingFocusKey, requests
                            // position 1.
                            position = found + 1;
                        }
                    }
                    int value = position != null ? position.intValue() : 1;
                    // The boxed result of requestGridFocus is what invoke returns.
                    requested = activity2.requestGridFocus(value);
                }
                return Boolean.valueOf(requested);
        }
    }

    /**
     * OnBackPressedDispatcher.updateEnabledCallbacks is private in the library; it is reached
     * reflectively, as the library's own function reference does.
     */
    private static void updateEnabledCallbacks(androidx.activity.OnBackPressedDispatcher dispatcher) {
        try {
            // A missing method or a failed access is rethrown as IllegalStateException wrapping
            // the reflective error.
            java.lang.reflect.Method method = androidx.activity.OnBackPressedDispatcher.class.getDeclaredMethod("updateEnabledCallbacks");
            method.setAccessible(true);
            method.invoke(dispatcher);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
