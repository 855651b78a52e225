/*
 * Base listener with do-nothing start and finish hooks that receive a RecyclerView item and its
 * position.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectionListener {
    public void onStarted(RecyclerView.ViewHolder item, int position) {
    }

    public void onFinished(RecyclerView.ViewHolder item, int position) {
    }
}
