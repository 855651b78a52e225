/*
 * Row view holder that keeps the header binding and uses its root FrameLayout as the item view. It
 * gathers the primary and secondary labels into labels at indexes 0 and 1.
 */
package app.core;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TileViewHolder extends RecyclerView.ViewHolder {
    public final HeaderViews binding;
    public final TextView[] labels;
    public int pageIndex;
    public boolean loading;
    public ClickHandler2 item;
    public String subtitle;
    public String title;
    public GameCardData header;
    // The bind posted for this holder while scrolling; cleared when the holder is recycled.
    public ScheduledTask pendingBind;

    public TileViewHolder(HeaderViews binding) {
        super((FrameLayout) binding.root);
        this.binding = binding;
        this.labels = new TextView[]{(TextView) binding.primaryLabel, (TextView) binding.secondaryLabel};
    }
}
