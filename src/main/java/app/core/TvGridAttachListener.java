/*
 * Detach handling for TV horizontal grids: walks context wrappers to find the hosting activity
 * and, when that activity is finishing, destroyed or not found, drops the grid from RowBinder's
 * weak holder map and its attach listeners and removes this listener. Views that are not grids are
 * ignored.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.mivivia.android.core.ui.tv.widget.TvHorizontalGridView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Unregisters a TvHorizontalGridView from RowBinder when it detaches, but only once its
 * hosting activity is gone.
 */
public final class TvGridAttachListener implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(View view) {
        // Attaching needs no action; getClass only insists on a non-null view.
        view.getClass();
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        view.getClass();
        boolean isGrid = view instanceof TvHorizontalGridView;
        Activity activity = null;
        View grid;
        if (isGrid) {
            grid = (TvHorizontalGridView) view;
        } else {
            grid = null;
        }
        if (grid == null) {
            return;
        }
        Context context = grid.getContext();
        context.getClass();
        // Unwrap context wrappers until the hosting activity is found
        while (true) {
            // A non-wrapper context ends the walk, and counts as the activity only if it is one.
            if (!(context instanceof ContextWrapper)) {
                if (context instanceof Activity) {
                    activity = (Activity) context;
                }
                break;
            }
            // Activity extends ContextWrapper, so it is tested before unwrapping or the walk would
            // pass it by.
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Keep the registration while the hosting activity is still alive
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            return;
        }
        FeatureLogger cache1 = RowBinder.holders;
        cache1.getClass();
        // The map holds weak references keyed by grid; remove returns null when the grid was never
        // registered.
        Reference reference = (WeakReference) ((WeakHashMap) cache1.refs).remove(grid);
        if (reference != null) {
            reference.get();
        }
        RowBinder.attachListeners.remove(grid);
        // Removing itself means later detaches of this grid no longer reach this listener.
        grid.removeOnAttachStateChangeListener(this);
    }
}
