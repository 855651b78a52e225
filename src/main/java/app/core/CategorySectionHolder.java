package app.core;

import android.view.View;

import androidx.leanback.widget.Presenter;

/**
 * Holder of the featured category-shortcuts row: its binding (root row and shortcut grid), the
 * click handler bound for the current section, and the presenter of its shortcut cards, which
 * forwards card clicks to that handler.
 */
public final class CategorySectionHolder extends Presenter.ViewHolder {
    public final ZlMultiHelper binding;
    public EditorWriter onItemClick;
    public final Presenter cardListener;

    public CategorySectionHolder(ZlMultiHelper binding) {
        super((View) binding.primary);
        this.binding = binding;
        // Category shortcut cards are the kind-0 cards of LobbyCardBinder.
        this.cardListener = new LobbyCardBinder(item -> {
            EditorWriter handler = this.onItemClick;
            return handler != null ? handler.invoke(item) : kotlin.Unit.INSTANCE;
        }, 0);
    }
}
