package app.core;

import androidx.leanback.widget.Presenter;

/**
 * Holder of the featured game-topics row: its section views, the click handler bound for the
 * current section, and the presenter of its topic cards, which forwards card clicks to that
 * handler.
 */
public final class ContentSectionHolder extends Presenter.ViewHolder {
    public final SectionBinding binding;
    public EditorWriter onItemClick;
    public final Presenter cardListener;

    public ContentSectionHolder(SectionBinding binding) {
        super(binding.root);
        this.binding = binding;
        // Game-topic cards are the kind-1 cards of LobbyCardBinder.
        this.cardListener = new LobbyCardBinder(item -> {
            EditorWriter handler = this.onItemClick;
            return handler != null ? handler.invoke(item) : kotlin.Unit.INSTANCE;
        }, 1);
    }
}
