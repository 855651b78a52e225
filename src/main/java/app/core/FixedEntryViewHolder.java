/*
 * A holder of a fixed-page entry card that carries its click callback, so the code that binds the
 * card can pass the entry's model to it.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

/** Holder of one fixed-page entry card; clickCallback receives the entry's model when it is clicked. */
public final class FixedEntryViewHolder extends RecyclerView.ViewHolder {
    public final Function1 clickCallback;

    public FixedEntryViewHolder(View itemView, Function1 clickCallback) {
        super(itemView);
        this.clickCallback = clickCallback;
    }
}
