/*
 * Chooses the leanback Presenter for a lobby section row by the item's runtime class, holding one
 * presenter per section type for the resolver's lifetime.
 */
package app.core;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

public final class SectionTypeResolver extends PresenterSelector {
    /**
     * Returned for HeroGames items; the FeaturedBinder fields differ only in their constructor
     * argument.
     */
    public final LobbyCardAdapter unknownSection = new LobbyCardAdapter();
    public final FeaturedBinder sectionOne = new FeaturedBinder(1);
    public final FeaturedBinder sectionZero = new FeaturedBinder(0);
    public final FeaturedBinder sectionTwo = new FeaturedBinder(2);
    public final FeaturedBinder sectionFour = new FeaturedBinder(4);

    /**
     * The instanceof checks run in order and each maps to one shared adapter instance. Any other
     * type is rejected with IllegalArgumentException.
     */
    @Override
    public final Presenter getPresenter(Object obj) {
        if (obj instanceof HeroGames) {
            return this.unknownSection;
        }
        if (obj instanceof CategoryShortcuts) {
            return this.sectionZero;
        }
        if (obj instanceof GameTopics) {
            return this.sectionOne;
        }
        if (obj instanceof PhoneControlGames) {
            return this.sectionTwo;
        }
        if (obj instanceof Ranking) {
            return this.sectionFour;
        }
        throw new IllegalArgumentException("Unknown section type: " + obj);
    }
}
