package app.core;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Subclasses must supply the item count, view-holder creation and binding. All other lifecycle
 * hooks do nothing by default.
 */
public abstract class ListAdapter2 {
    public final int stateRestorationPolicy;
    public final kt1 observers = new kt1(1);

    public ListAdapter2() {
        // The restoration policy is always 1 for every subclass.
        this.stateRestorationPolicy = 1;
    }

    /**
     * Every item gets view type 0 unless overridden.
     */
    public int getItemViewType(int i) {
        return 0;
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    /**
     * Adds nothing around onBindViewHolder.
     */
    public void bindViewHolder(g42 viewHolder, int i) {
        onBindViewHolder(viewHolder, i);
    }

    public abstract int getItemCount();

    public abstract void onBindViewHolder(g42 viewHolder, int i);

    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    }

    public void onViewRecycled(g42 viewHolder) {
    }

    public void onFailedToRecycleView(g42 viewHolder) {
    }

    public void onViewAttachedToWindow(g42 viewHolder) {
    }

    public void onViewDetachedFromWindow(g42 viewHolder) {
    }

    public abstract g42 onCreateViewHolder(ViewGroup viewGroup, int i);
}
