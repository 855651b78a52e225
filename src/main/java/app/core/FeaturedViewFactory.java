/*
 * Builds view holders for the featured lobby sections and cards, with the layout chosen by a type
 * code fixed at construction. Each case first takes a preinflated view from a shared pool:
 * featuredSection for sections, ListingConfig.preinflate for cards, and TopicLibrary.preinflate
 * for topic cards. It inflates the layout itself only when the pool returns null, and reports hits
 * and misses to ScrollTracker or Logcat. While PerfUtils.scrollBusy is set, card cases return a
 * sized placeholder instead of inflating, and they skip prewarming. Case 8 relies on the default
 * case, run through a new instance, to inflate a topic card on a miss.
 */
package app.core;

import kotlin.Unit;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.leanback.widget.Presenter;

import com.mivivia.android.R;

import java.util.Objects;

public final class FeaturedViewFactory implements Task {
    /**
     * This is the branch selector for invoke. Values 0 to 8 pick a case, and any other value, such
     * as the 9 set by the one-argument constructor, runs the default case.
     */
    public final int type;
    /**
     * Supplies the context, the inflation parent and the pool attachment target. Each inflate call
     * passes attachToRoot false, so the parent only lends layout params and the view is not added
     * to it.
     */
    public final ViewGroup parent;

    /**
     * Sets type 9, which falls to the default case. Case 8 builds one of these to inflate a topic
     * card when its pool is empty.
     */
    public FeaturedViewFactory(ViewGroup to) {
        this.type = 9;
        this.parent = to;
    }

    /**
     * Sets type 1, the game-topic card case.
     */
    public FeaturedViewFactory(ViewGroup to, Presenter delegate) {
        this.type = 1;
        this.parent = to;
    }

    /**
     * Lets the caller choose any case of invoke through type.
     */
    public FeaturedViewFactory(Presenter delegate, ViewGroup to, int type) {
        this.type = type;
        this.parent = to;
    }

    // Builds the section, card or binding selected by type, reusing a preinflated view when one is ready.
    @Override
    public final Object invoke() {
        Presenter.ViewHolder holder;
        // Cases 0, 2, 3, 5 and 7 build section holders from the featuredSection pool. Cases 1, 4
        // and 6 build focusable cards from the listing pool. Case 8 builds a topic card, and the
        // default case returns a freshly inflated topic card binding.
        switch (this.type) {
            case 0:
                ViewGroup parent2 = this.parent;
                // A null result means no preinflated category section is ready, and the layout is
                // inflated below instead.
                View inflated2 = FeaturedSectionManager.featuredSection.takeView(HeroFlag.CATEGORY);
                ZlMultiHelper categoryBinding;
                if (inflated2 != null) {
                    // The pool size is read after the take, so readyLeft counts the views still
                    // waiting.
                    ScrollTracker.instance.recordIfActive("section_inflate_hit", "detail=category readyLeft=" + FeaturedSectionManager.featuredSection.poolSize(HeroFlag.CATEGORY));
                    categoryBinding = ZlMultiHelper.bindCategoryShortcuts(inflated2);
                } else {
                    View inflate = LayoutInflater.from(parent2.getContext()).inflate(R.layout.item_featured_category_section, parent2, false);
                    categoryBinding = ZlMultiHelper.bindCategoryShortcuts(inflate);
                }
                Context context = parent2.getContext();
                // renderSection is called for the category kind with 5 after the take, on hit and
                // miss alike.
                FeaturedSectionManager.renderSection(context, parent2, ListUtils.singleList(HeroFlag.CATEGORY), 5);
                return new CategorySectionHolder(categoryBinding);
            case 1:
                GameTopic topic2 = GameTopic.GAME_TOPIC;
                ViewGroup parent3 = this.parent;
                // Before the take, this requests a prewarm of 12 game-topic cards, but only while
                // scrolling is idle.
                if (!PerfUtils.scrollBusy) {
                    ListingConfig.prewarm(parent3.getContext(), parent3, ListUtils.singleList(topic2), 12);
                }
                CardPrewarmController preinflateLibrary2 = ListingConfig.preinflate;
                View inflated3 = preinflateLibrary2.takeView(topic2);
                if (inflated3 != null) {
                    int readyLeft = preinflateLibrary2.poolSize(topic2);
                    ScrollTracker.instance.recordIfActive("featured_card_inflate_hit", "detail=gameTopic readyLeft=" + readyLeft);
                    // A hit is also written to Logcat at error level under the LobbyScrollPerf
                    // tag, besides ScrollTracker.
                    Log.e("LobbyScrollPerf", "[featured] featured_card_inflate_hit detail=gameTopic readyLeft=" + readyLeft);
                    // After a hit, the prewarm request drops to 8, and it is again skipped while
                    // scrolling is busy.
                    if (!PerfUtils.scrollBusy) {
                        ListingConfig.prewarm(parent3.getContext(), parent3, ListUtils.singleList(topic2), 8);
                    }
                    CardViewHolder cardBinding = CardViewHolder.bind(inflated3);
                    // The binding root is cast to LinearLayout, and requireNonNull throws if it is
                    // null.
                    holder = new FeaturedCardHolder(Objects.requireNonNull((LinearLayout) cardBinding.root), cardBinding);
                } else if (PerfUtils.scrollBusy) {
                    ScrollTracker.instance.logEvent("card_inflate_scroll_stub", "gameTopic", "featured");
                    FrameLayout featured_card_placeholder = FeaturedCardUtils.createPlaceholder(parent3, R.dimen.game_topic_card_width, R.dimen.game_topic_card_height);
                    holder = new FeaturedCardHolder(featured_card_placeholder, null);
                } else {
                    ScrollTracker WizNoteLoader = ScrollTracker.instance;
                    WizNoteLoader.logEvent("card_inflate_miss", "gameTopic", "featured");
                    // The miss is timed with the monotonic elapsedRealtime clock.
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    CardViewHolder inflatedBinding;
                    try {
                        inflatedBinding = CardViewHolder.bind(LayoutInflater.from(parent3.getContext()).inflate(R.layout.item_game_topic_card, parent3, false));
                    } finally {
                        HashUtils.recordElapsed(elapsedRealtime, WizNoteLoader, "featured_card_inflate", "gameTopic miss");
                    }
                    // After a miss, 12 cards are prewarmed without checking scrollBusy again,
                    // since it was false when this branch was chosen.
                    ListingConfig.prewarm(parent3.getContext(), parent3, ListUtils.singleList(topic2), 12);
                    holder = new FeaturedCardHolder(Objects.requireNonNull((LinearLayout) inflatedBinding.root), inflatedBinding);
                }
                // Every card holder, placeholder included, can take focus through key navigation
                // but not in touch mode.
                holder.view.setFocusable(true);
                holder.view.setFocusableInTouchMode(false);
                return holder;
            case 2:
                ViewGroup parent4 = this.parent;
                // Game-topics sections draw from the CONTENT pool, which case 5 shares.
                View inflated4 = FeaturedSectionManager.featuredSection.takeView(HeroFlag.CONTENT);
                SectionBinding bind;
                if (inflated4 != null) {
                    ScrollTracker.instance.recordIfActive("section_inflate_hit", "detail=gameTopics readyLeft=" + FeaturedSectionManager.featuredSection.poolSize(HeroFlag.CONTENT));
                    bind = SectionBinding.bind(inflated4);
                } else {
                    View inflate2 = LayoutInflater.from(parent4.getContext()).inflate(R.layout.item_featured_content_section, parent4, false);
                    bind = SectionBinding.bind(inflate2);
                }
                Context context2 = parent4.getContext();
                FeaturedSectionManager.renderSection(context2, parent4, ListUtils.singleList(HeroFlag.CONTENT), 5);
                return new ContentSectionHolder(bind);
            case 3:
                ViewGroup parent5 = this.parent;
                View inflated5 = FeaturedSectionManager.featuredSection.takeView(HeroFlag.HERO);
                HeroCarouselBinding recordTaskCacheHit;
                if (inflated5 != null) {
                    // Hero hits and misses go only to Logcat under LobbyScrollPerf, not to
                    // ScrollTracker.
                    Log.e("LobbyScrollPerf", "[featured] section_inflate_hit detail=hero readyLeft=" + FeaturedSectionManager.featuredSection.poolSize(HeroFlag.HERO));
                    recordTaskCacheHit = HeroCarouselBinding.bind(inflated5);
                } else {
                    Log.e("LobbyScrollPerf", "[featured] section_inflate_miss detail=hero");
                    View inflate3 = LayoutInflater.from(parent5.getContext()).inflate(R.layout.item_featured_hero_section, parent5, false);
                    recordTaskCacheHit = HeroCarouselBinding.bind(inflate3);
                }
                Context context3 = parent5.getContext();
                // The hero kind passes 1 to renderSection, where the other sections pass 5.
                FeaturedSectionManager.renderSection(context3, parent5, ListUtils.singleList(HeroFlag.HERO), 1);
                return new CarouselViewHolder(recordTaskCacheHit);
            case 4:
                ViewGroup parent6 = this.parent;
                View inflated6 = ListingConfig.preinflate.takeView(GameTopic.PHONE_CONTROL);
                if (inflated6 != null) {
                    // As in case 1, the size is read after the take and counts the remaining ready
                    // views.
                    int readyLeft2 = ListingConfig.preinflate.poolSize(GameTopic.PHONE_CONTROL);
                    ScrollTracker.instance.recordIfActive("featured_card_inflate_hit", "detail=phoneControl readyLeft=" + readyLeft2);
                    PhoneControlBinding phoneBinding = PhoneControlBinding.bind(inflated6);
                    holder = new PanelPresenter(Objects.requireNonNull(phoneBinding.root), phoneBinding);
                } else if (PerfUtils.scrollBusy) {
                    // A busy scroll gets a placeholder sized from the phone-control card
                    // dimensions, with a null binding.
                    ScrollTracker.instance.logEvent("card_inflate_scroll_stub", "phoneControl", "featured");
                    FrameLayout featured_card_placeholder2 = FeaturedCardUtils.createPlaceholder(parent6, R.dimen.phone_control_card_width, R.dimen.phone_control_card_height);
                    holder = new PanelPresenter(featured_card_placeholder2, null);
                } else {
                    ScrollTracker WizNoteLoader2 = ScrollTracker.instance;
                    WizNoteLoader2.logEvent("card_inflate_miss", "phoneControl", "featured");
                    long elapsedRealtime2 = SystemClock.elapsedRealtime();
                    PhoneControlBinding bind3;
                    try {
                        bind3 = PhoneControlBinding.bind(LayoutInflater.from(parent6.getContext()).inflate(R.layout.item_phone_control_game_card, parent6, false));
                    } catch (Throwable th2) {
                        HashUtils.recordElapsed(elapsedRealtime2, WizNoteLoader2, "featured_card_inflate", "phoneControl miss");
                        throw th2;
                    }
                    // Success records the same measurement directly from the same start time, so
                    // each miss is timed once whichever way inflate ends.
                    WizNoteLoader2.recordCost("featured_card_inflate", SystemClock.elapsedRealtime() - elapsedRealtime2, "phoneControl miss");
                    holder = new PanelPresenter(Objects.requireNonNull(bind3.root), bind3);
                }
                holder.view.setFocusable(true);
                holder.view.setFocusableInTouchMode(false);
                if (!PerfUtils.scrollBusy) {
                    // Unlike case 1, the prewarm of 8 runs after the holder is built, on hit, miss
                    // and placeholder paths alike, but only while idle.
                    ListingConfig.prewarm(parent6.getContext(), parent6, ListUtils.singleList(GameTopic.PHONE_CONTROL), 8);
                }
                return holder;
            case 5:
                ViewGroup parent7 = this.parent;
                // Phone-control sections reuse the CONTENT pool and the content-section layout of
                // case 2, but wrap the binding in a different holder.
                View inflated7 = FeaturedSectionManager.featuredSection.takeView(HeroFlag.CONTENT);
                SectionBinding bind4;
                if (inflated7 != null) {
                    ScrollTracker.instance.recordIfActive("section_inflate_hit", "detail=phoneControl readyLeft=" + FeaturedSectionManager.featuredSection.poolSize(HeroFlag.CONTENT));
                    bind4 = SectionBinding.bind(inflated7);
                } else {
                    View inflate4 = LayoutInflater.from(parent7.getContext()).inflate(R.layout.item_featured_content_section, parent7, false);
                    bind4 = SectionBinding.bind(inflate4);
                }
                Context context4 = parent7.getContext();
                FeaturedSectionManager.renderSection(context4, parent7, ListUtils.singleList(HeroFlag.CONTENT), 5);
                return new PhoneControlSectionHolder(bind4);
            case 6:
                ViewGroup parent8 = this.parent;
                View inflated8 = ListingConfig.preinflate.takeView(GameTopic.RANKING);
                if (inflated8 != null) {
                    ScrollTracker.instance.recordIfActive("featured_card_inflate_hit", "detail=ranking readyLeft=" + ListingConfig.preinflate.poolSize(GameTopic.RANKING));
                    OpenIdProvider rankingBinding = OpenIdProvider.bind(inflated8);
                    // The binding's clients view serves as the holder root and is cast to
                    // LinearLayout.
                    holder = new RankingCardViewHolder(Objects.requireNonNull((LinearLayout) rankingBinding.clients), rankingBinding);
                } else if (PerfUtils.scrollBusy) {
                    ScrollTracker.instance.logEvent("card_inflate_scroll_stub", "ranking", "featured");
                    // The placeholder is sized from the ranking card dimensions, and the holder
                    // gets no binding.
                    FrameLayout featured_card_placeholder3 = FeaturedCardUtils.createPlaceholder(parent8, R.dimen.ranking_card_width, R.dimen.ranking_card_height);
                    holder = new RankingCardViewHolder(featured_card_placeholder3, null);
                } else {
                    ScrollTracker WizNoteLoader3 = ScrollTracker.instance;
                    WizNoteLoader3.logEvent("card_inflate_miss", "ranking", "featured");
                    long elapsedRealtime3 = SystemClock.elapsedRealtime();
                    OpenIdProvider bind6;
                    try {
                        bind6 = OpenIdProvider.bind(LayoutInflater.from(parent8.getContext()).inflate(R.layout.item_lobby_ranking_card, parent8, false));
                    } catch (Throwable th3) {
                        // This uses the same timing pattern as case 4: the cost is recorded here
                        // before rethrowing on failure, or once below on success.
                        HashUtils.recordElapsed(elapsedRealtime3, WizNoteLoader3, "featured_card_inflate", "ranking miss");
                        throw th3;
                    }
                    WizNoteLoader3.recordCost("featured_card_inflate", SystemClock.elapsedRealtime() - elapsedRealtime3, "ranking miss");
                    holder = new RankingCardViewHolder(Objects.requireNonNull((LinearLayout) bind6.clients), bind6);
                }
                holder.view.setFocusable(true);
                holder.view.setFocusableInTouchMode(false);
                // As in case 4, prewarming follows holder creation and is skipped while scrolling
                // is busy.
                if (!PerfUtils.scrollBusy) {
                    ListingConfig.prewarm(parent8.getContext(), parent8, ListUtils.singleList(GameTopic.RANKING), 8);
                }
                return holder;
            case 7:
                ViewGroup parent9 = this.parent;
                // Ranking sections have their own RANKING pool and bind through bindRanking rather
                // than bind.
                View inflated9 = FeaturedSectionManager.featuredSection.takeView(HeroFlag.RANKING);
                SectionBinding bindRanking;
                if (inflated9 != null) {
                    ScrollTracker.instance.recordIfActive("section_inflate_hit", "detail=ranking readyLeft=" + FeaturedSectionManager.featuredSection.poolSize(HeroFlag.RANKING));
                    bindRanking = SectionBinding.bindRanking(inflated9);
                } else {
                    View inflate5 = LayoutInflater.from(parent9.getContext()).inflate(R.layout.item_featured_ranking_section, parent9, false);
                    bindRanking = SectionBinding.bindRanking(inflate5);
                }
                Context context5 = parent9.getContext();
                FeaturedSectionManager.renderSection(context5, parent9, ListUtils.singleList(HeroFlag.RANKING), 5);
                return new RankingHolder(bindRanking);
            case 8:
                ViewGroup parent10 = this.parent;
                // The topic pool holds a single kind, keyed by Unit.INSTANCE.
                View inflated10 = TopicLibrary.preinflate.takeView(Unit.INSTANCE);
                ConfigItemBinding topicHolder;
                if (inflated10 != null) {
                    ScrollTracker.instance.recordIfActive("topic_card_inflate_hit", "readyLeft=" + TopicLibrary.preinflate.poolSize(Unit.INSTANCE));
                    topicHolder = ConfigItemBinding.bind(inflated10);
                } else {
                    // On a miss the default branch inflates the card under a timer and also raises
                    // the pool target. The cast relies on that branch returning a ConfigItemBinding.
                    topicHolder = (ConfigItemBinding) ScrollTracker.instance.timeCall("topic_card_inflate", "topicDetail", "miss", new FeaturedViewFactory(parent10));
                }
                // The topic card root gets the same focus rules as the other cards: focus through
                // key navigation, but not in touch mode.
                View root = topicHolder.root;
                root.setFocusable(true);
                root.setFocusableInTouchMode(false);
                Context context6 = parent10.getContext();
                // The parent is passed to TopicLibrary.attachRecyclerView on hit and miss alike,
                // after the card is obtained.
                TopicLibrary.attachRecyclerView(context6, parent10);
                ConfigDescriptor topicCardPresenter = new ConfigDescriptor(topicHolder);
                View bg = topicHolder.bg;
                Context context7 = root.getContext();
                float radius_xl = context7.getResources().getDimension(R.dimen.radius_xl);
                // Shape 0 is GradientDrawable.RECTANGLE, filled with a fixed ARGB color.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(0);
                gradientDrawable.setColor(-14341323);
                // The radii array holds x,y pairs for the top-left, top-right, bottom-right and
                // bottom-left corners, so only the bottom two corners are rounded by radius_xl.
                gradientDrawable.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, radius_xl, radius_xl, radius_xl, radius_xl});
                bg.setBackground(gradientDrawable);
                topicHolder.list.addOnLayoutChangeListener(new TopicLayoutListener());
                return topicCardPresenter;
            default:
                Context context8 = this.parent.getContext();
                // Attaches the topic pool to this parent's context before its target is raised.
                TopicLibrary.preinflate.attach(context8, this.parent);
                CardPrewarmController preinflateLibrary7 = TopicLibrary.preinflate;
                Unit unit = Unit.INSTANCE;
                // The new target is the ready count plus the inflations in flight plus 4, with a
                // floor of 12. For example, 3 ready and 2 in flight give 9, which is raised to 12,
                // while 7 and 3 give 14.
                int i = preinflateLibrary7.poolSize(unit) + preinflateLibrary7.poolFor(unit).inFlight.get() + 4;
                if (i < 12) {
                    i = 12;
                }
                preinflateLibrary7.setTarget(i, true);
                ViewGroup parent11 = this.parent;
                // Always inflates a new topic card and returns the bare binding, which case 8
                // casts to ConfigItemBinding.
                return ConfigItemBinding.bind(LayoutInflater.from(parent11.getContext()).inflate(R.layout.item_topic_detail_game_card, parent11, false));
        }
    }
}
