package app.core;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

/**
 * Composite adapter that routes items to the correct sub-adapter by type.
 */
public final class TypeRouter extends PresenterSelector {
    public final FeaturedBinder cache;
    public final TopicDetailProvider baseAdapter;
    public final LobbyCardAdapter lazyLoader;

    public TypeRouter(String appName, TopicDetailProvider baseAdapter) {
        this.baseAdapter = baseAdapter;
        this.cache = new FeaturedBinder(5);
        this.lazyLoader = new LobbyCardAdapter(appName, new SwitchFunction(19, this));
    }

    /**
     * A TopicHeaderData goes to the FeaturedBinder. Anything else, null included, goes to lazyLoader.
     */
    @Override
    public final Presenter getPresenter(Object item) {
        if (item instanceof TopicHeaderData) return cache;
        return lazyLoader;
    }
}
