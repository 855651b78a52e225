/*
 * Uses the binding's root as the leanback view holder's view and creates the card presenter once
 * per holder. The holder passes itself to the click function, which lets a click reach its
 * onItemClick.
 */
package app.core;

import androidx.leanback.widget.Presenter;

/**
 * Holder of the featured game-topics row: its section views, the position function bound for
 * the current section (a clicked card's position in it), and the presenter of its topic cards.
 */
public final class ContentSectionHolder extends Presenter.ViewHolder {
    public final SectionBinding binding;
    /**
     * Not set by the constructor, so it stays null until it is assigned.
     */
    public EditorWriter onItemClick;
    public final Presenter cardListener;

    public ContentSectionHolder(SectionBinding binding) {
        super(binding.root);
        this.binding = binding;
        // Game-topic cards are the kind-1 cards of LobbyCardBinder; a card's click asks
        // SwitchFunction kind 9 for its position through onItemClick.
        this.cardListener = new LobbyCardBinder(new SwitchFunction(9, this), 1);
    }
}
