/*
 * Leanback presenter view holder rooted at the binding's first view, which must be a LinearLayout.
 */
package app.core;

import android.widget.LinearLayout;

import androidx.leanback.widget.Presenter;

public final class LinearLayoutViewHolder extends Presenter.ViewHolder {

    public final DataHolder binding;

    public LinearLayoutViewHolder(DataHolder holder) {
        super((LinearLayout) holder.first);
        this.binding = holder;
    }
}
