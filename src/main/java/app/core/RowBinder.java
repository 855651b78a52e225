/*
 * Binds a list of items into a TvHorizontalGridView row inside a ViewGroup, choosing between a
 * full bind and a lighter one. Each grid gets one TvGridAttachListener, remembered in a weak map
 * so it is attached only once per grid. The method finds the nearest RecyclerView ancestor of the
 * ViewGroup and looks up the GameListAdapter cached for the grid through a weak reference. It then
 * runs a HorizontalGridBindTask through ScrollTracker's timed call, labelled with the list size, i
 * and a fullBind flag, and returns that task's result.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.core.ui.tv.widget.TvHorizontalGridView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.WeakHashMap;

public final class RowBinder {
    public static final FeatureLogger holders = new FeatureLogger(22);
    public static final WeakHashMap attachListeners = new WeakHashMap();

    public static GameListAdapter bindRow(ViewGroup viewGroup, TvHorizontalGridView tvHorizontalGridView, List list, Presenter recyclerAdapter, int i, int i2, int i3) {
        // getClass() on each argument throws on null before any map or listener is touched.
        viewGroup.getClass();
        tvHorizontalGridView.getClass();
        list.getClass();
        recyclerAdapter.getClass();
        WeakHashMap weakHashMap = attachListeners;
        // containsKey keeps one listener per grid, and the weak keys let a discarded grid drop out
        // of the map.
        if (!weakHashMap.containsKey(tvHorizontalGridView)) {
            TvGridAttachListener tvGridAttachListener = new TvGridAttachListener();
            weakHashMap.put(tvHorizontalGridView, tvGridAttachListener);
            tvHorizontalGridView.addOnAttachStateChangeListener(tvGridAttachListener);
        }
        // Walk up to the nearest enclosing RecyclerView, if any
        ViewParent parent = viewGroup.getParent();
        Object cached;
        RecyclerView recyclerView;
        while (true) {
            cached = null;
            // Reaching the top without finding a RecyclerView leaves recyclerView null, and that
            // null is passed on to the bind task.
            if (parent == null) {
                recyclerView = null;
                break;
            }
            if (parent instanceof RecyclerView) {
                recyclerView = (RecyclerView) parent;
                break;
            } else {
                // A parent that is not a View ends the walk, just as reaching the top does.
                View view = parent instanceof View ? (View) parent : null;
                parent = view != null ? view.getParent() : null;
            }
        }
        FeatureLogger featureLogger = holders;
        featureLogger.getClass();
        WeakHashMap refs = (WeakHashMap) featureLogger.refs;
        Reference reference = (WeakReference) refs.get(tvHorizontalGridView);
        if (reference != null) {
            cached = reference.get();
            // A cleared reference is removed from the map, so a stale entry is not looked up again
            // and the bind becomes a full one.
            if (cached == null) {
                refs.remove(tvHorizontalGridView);
            }
        }
        GameListAdapter gameListAdapter = (GameListAdapter) cached;
        boolean needsFullBind;
        // A lighter bind is used only when the grid already holds a ItemBridgeAdapter and the cached
        // adapter is still alive. Anything else is a full bind.
        if (tvHorizontalGridView.getAdapter() instanceof ItemBridgeAdapter && gameListAdapter != null) {
            needsFullBind = false;
        } else {
            needsFullBind = true;
        }
        return (GameListAdapter) ScrollTracker.instance.timeCall("horizontal_row_bind", "featured",
                HashUtils.appendFlag(HashUtils.buildCounts("items=", " height=", list.size(), " reassign=", i), needsFullBind, " fullBind=true"),
                new HorizontalGridBindTask(recyclerView, tvHorizontalGridView, needsFullBind, list, i, i3, recyclerAdapter, i2, gameListAdapter, viewGroup));
    }
}
