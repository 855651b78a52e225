/*
 * Holds one category-shortcuts row for a leanback presenter: the binding's primary view is passed
 * up as the holder's root view. Each holder builds its own card presenter and hands it this
 * holder, so a card click reaches whatever position function is stored in onItemClick at that
 * moment.
 */
package app.core;

import android.view.View;

import androidx.leanback.widget.Presenter;

/**
 * Holder of the featured category-shortcuts row: its binding (root row and shortcut grid), the
 * position function bound for the current section (a clicked card's position in it), and the
 * presenter of its shortcut cards.
 */
public final class CategorySectionHolder extends Presenter.ViewHolder {
    public final ZlMultiHelper binding;
    public EditorWriter onItemClick;
    public final Presenter cardListener;

    public CategorySectionHolder(ZlMultiHelper binding) {
        super((View) binding.primary);
        this.binding = binding;
        // Category shortcut cards are the kind-0 cards of LobbyCardBinder; a card's click asks
        // SwitchFunction kind 3 for its position through onItemClick.
        this.cardListener = new LobbyCardBinder(new SwitchFunction(3, this), 0);
    }
}
