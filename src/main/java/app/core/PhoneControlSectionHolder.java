/*
 * Card clicks reach onItemClick through a lambda that reads the field at click time. The handler
 * can therefore be replaced on each bind without rebuilding the presenter.
 */
package app.core;

import androidx.leanback.widget.Presenter;

/**
 * Holder of the featured phone-control row: its section views, the click handler bound for the
 * current section, and the presenter of its game cards, which forwards card clicks to that
 * handler.
 */
public final class PhoneControlSectionHolder extends Presenter.ViewHolder {
    public final SectionBinding binding;
    /**
     * Mutable, so each bind can set the handler for its section.
     */
    public EditorWriter onItemClick;
    public final Presenter cardListener;

    public PhoneControlSectionHolder(SectionBinding binding) {
        super(binding.root);
        this.binding = binding;
        // Phone-control cards are the kind-2 cards of LobbyCardBinder.
        this.cardListener = new LobbyCardBinder(item -> {
            EditorWriter handler = this.onItemClick;
            // With no handler set, a click does nothing and returns Unit.
            return handler != null ? handler.invoke(item) : kotlin.Unit.INSTANCE;
        }, 2);
    }
}
