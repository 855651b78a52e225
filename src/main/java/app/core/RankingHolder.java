/*
 * Holds the views of one featured ranking row for a leanback presenter. The section binding's root
 * becomes the holder's view, and each holder gets its own card presenter rather than sharing one.
 */
package app.core;

import androidx.leanback.widget.Presenter;

/**
 * Holder of the featured ranking row: its section views and the presenter of its ranking cards.
 */
public final class RankingHolder extends Presenter.ViewHolder {
    public final SectionBinding binding;
    public final Presenter cardListener;

    public RankingHolder(SectionBinding binding) {
        super(binding.root);
        this.binding = binding;
        // Ranking cards are built and bound by the ranking-card kind of FeaturedBinder.
        this.cardListener = new FeaturedBinder(3);
    }
}
