/*
 * Leanback view holder that pairs a card's binding with the id of the game shown in it.
 */
package app.core;

import android.view.View;

import androidx.leanback.widget.Presenter;

/**
 * Holder of a lobby game card. id is the identity of the game currently bound (null when
 * unbound), so a posted image load can tell whether the holder still shows its game.
 */
public final class GameCardViewHolder extends Presenter.ViewHolder {
    public final ActionModeAdapter binding;
    public String id;

    public GameCardViewHolder(ActionModeAdapter binding) {
        // The binding's root is handed to the Presenter holder as the view it manages.
        super((View) binding.root);
        this.binding = binding;
    }
}
