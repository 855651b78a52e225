package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView adapter the app's lists build on. Subclasses must supply the item count,
 * view-holder creation and binding; every other hook is RecyclerView.Adapter's own.
 */
public abstract class ListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
