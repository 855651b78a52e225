/*
 * Pairs a Leanback Presenter and its Presenter.ViewHolder with a RecyclerView view holder over the
 * same view, plus a mutable payload slot that callers may set.
 */
package app.core;

import android.view.View;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public final class ClickableViewHolder extends RecyclerView.ViewHolder implements Bindable {
    public Object payload;
    public final Presenter presenter;
    public final Presenter.ViewHolder listener;

    public ClickableViewHolder(Presenter presenterIn, View v, Presenter.ViewHolder listenerIn) {
        super(v);
        this.presenter = presenterIn;
        this.listener = listenerIn;
    }

    @Override
    public final void onBind() {
        Presenter.ViewHolder boundListener = this.listener;
        // Binding only checks that the presenter view holder is set, and throws
        // NullPointerException if it is null.
        Objects.requireNonNull(boundListener);
    }
}
