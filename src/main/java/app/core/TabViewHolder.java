/*
 * Looks the label up once at construction so binding can reuse it; titleView is null if the item
 * layout lacks tv_memory_tab_label.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.R;

/**
 * Holder of one TvMemoryTabRow tab: the item view and its label.
 */
public final class TabViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;

    public TabViewHolder(View itemView) {
        super(itemView);
        this.titleView = (TextView) itemView.findViewById(R.id.tv_memory_tab_label);
    }
}
