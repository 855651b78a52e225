/*
 * Keeps a My Games card's bound child views and hands their root to the Leanback presenter as the
 * card's view.
 */
package app.core;

import androidx.leanback.widget.Presenter;

/** View holder of a My Games card: the card root and its bound child views. */
public final class MyGameCardViewHolder extends Presenter.ViewHolder {
    public final HeaderViews views;

    public MyGameCardViewHolder(HeaderViews views) {
        super(views.root);
        this.views = views;
    }
}
