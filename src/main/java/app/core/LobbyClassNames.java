/*
 * Holds, in static fields, a fixed list of fully qualified class names and a shared initialized
 * flag. The names cover lobby activities, view models, fragments, card and section presenters,
 * data-binding classes, focus-aware TV widgets and views, a scroll performance helper, a game
 * launch view model and two ConstraintLayout library classes.
 */
package app.core;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LobbyClassNames {
    /**
     * Starts false; as an AtomicBoolean it can be read and changed from several threads without
     * extra locking.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Built once at class initialization by passing the array to GameAssetLoader.listOfArgs; since
     * these are plain strings, listing a class here does not load it.
     */
    public static final List classNames = GameAssetLoader.listOfArgs(new String[]{
            "com.mivivia.android.feature.lobby.LobbyActivity",
            "com.mivivia.android.feature.lobby.LobbyViewModel",
            "com.mivivia.android.feature.lobby.fragment.FeaturedFragment",
            "com.mivivia.android.feature.lobby.fragment.GameLibraryFragment",
            "com.mivivia.android.feature.lobby.presenter.GameLibraryCardPresenter",
            "com.mivivia.android.feature.lobby.presenter.GameLibraryPresenterSelector",
            "com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow",
            "com.mivivia.android.core.ui.tv.widget.MemoryFocusGridRecyclerView",
            "com.mivivia.android.thirdparty.tvrecyclerview.widget.TvRecyclerView",
            "com.mivivia.android.core.common.perf.LobbyScrollPerf",
            "com.mivivia.android.feature.gamelaunch.GameLaunchViewModel",
            "com.mivivia.android.feature.lobby.ControllerConnectActivity",
            "com.mivivia.android.feature.lobby.databinding.ActivityControllerConnectBinding",
            "com.mivivia.android.feature.lobby.HelpFeedbackActivity",
            "com.mivivia.android.feature.lobby.databinding.ActivityHelpFeedbackBinding",
            "com.mivivia.android.feature.lobby.TopicDetailActivity",
            "com.mivivia.android.feature.lobby.presenter.TopicDetailGameCardPresenter",
            "com.mivivia.android.feature.lobby.presenter.TopicDetailCardPreinflater",
            "com.mivivia.android.feature.lobby.presenter.RankingCardPresenter",
            "com.mivivia.android.feature.lobby.presenter.RankingSectionPresenter",
            "com.mivivia.android.feature.lobby.presenter.PhoneControlSectionPresenter",
            "com.mivivia.android.feature.lobby.presenter.GameTopicsSectionPresenter",
            "com.mivivia.android.feature.lobby.view.FocusBorderLayout",
            "com.mivivia.android.feature.lobby.view.GameTopicActionButton",
            "com.mivivia.android.feature.lobby.databinding.ItemTopicDetailGameCardBinding",
            "com.mivivia.android.feature.lobby.FeaturedH5Activity",
            "com.mivivia.android.feature.lobby.databinding.ActivityFeaturedH5Binding",
            "androidx.constraintlayout.widget.ConstraintLayout",
            "androidx.constraintlayout.core.widgets.ConstraintWidget"
    });
}
